/*
 * Reads a JSON debug configuration file from external storage and applies its per-region host
 * settings to a model, except in the production environment. readDebugConfig returns null when the
 * file is absent or its text does not parse. applyHostConfig leaves the model untouched for
 * production, a null config, or a missing key. debugFileExists checks a separate file and looks
 * only at whether it exists.
 */
package unnamed;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Objects;

import jp.obtarel.sakasho.core.SakashoSystem;

import org.json.JSONException;
import org.json.JSONObject;

public final class DebugConfig
{
    public static JSONObject readDebugConfig() {
        String internal_config_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.mobage.debug.internal.json";
        File internal_config_file = new File(internal_config_path);
        if (internal_config_file.exists() == false) {
            SakashoSystem.getPlatform();
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        BufferedReader buffer_reader = null;
        try {
            buffer_reader = new BufferedReader(new FileReader(internal_config_path));
            // readLine drops line terminators, so the lines are joined with nothing between them.
            while (buffer_reader.ready()) {
                buffer.append(buffer_reader.readLine());
            }
        } catch (FileNotFoundException exception) {
            SakashoSystem.getPlatform();
        } catch (IOException exception) {
            SakashoSystem.getPlatform();
        } finally {
            if (buffer_reader != null) {
                try {
                    buffer_reader.close();
                } catch (IOException exception) {
                    SakashoSystem.getPlatform();
                }
            }
        }
        // whatever was read so far is parsed, even after a read error
        try {
            // An empty buffer also fails to parse, so nothing read means null.
            return new JSONObject(buffer.toString());
        } catch (JSONException exception) {
            SakashoSystem.getPlatform();
            return null;
        }
    }

    /**
     * The config must contain regions, then the key given by region.toString(), then hostConfig.
     * Only that innermost object is passed to parseJson, and a missing level skips the call.
     */
    public static void applyHostConfig(JsonModel model, Region region, ServerEnvironment environment, JSONObject debug_config) {
        // The production check comes first, so a debug file never affects that environment.
        if (environment == ServerEnvironment.PRODUCTION_SERVICE) {
            Objects.toString(environment);
            SakashoSystem.getPlatform();
            return;
        }

        if (debug_config == null) {
            SakashoSystem.getPlatform();
            return;
        }

        try {
            JSONObject regions_config = debug_config.getJSONObject("regions");
            JSONObject hosts_auth_config = regions_config.getJSONObject(region.toString()).getJSONObject("hostConfig");
            model.parseJson(hosts_auth_config);
        } catch (JSONException exception) {
            SakashoSystem.getPlatform();
        }
    }

    /**
     * Checks a different file from the one readDebugConfig parses; only its existence matters
     * here.
     */
    static boolean debugFileExists() {
        String config_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.mobage.debug";
        return new File(config_path).exists();
    }
    
}
