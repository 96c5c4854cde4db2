/*
 * Connects a natively loaded NG-word validator with the server's NG-word endpoints, and reports
 * every outcome through a ResponseCallback instead of a return value. The server calls build a
 * SakashoRequest and send it with retry, and the server's reply reaches the callback through
 * CookedResponseDelegate. The local calls check their input and then call native methods from the
 * "sakasho" library. Each native call runs while holding the class lock, so initialization,
 * validation, status checks and teardown never overlap.
 */
package jp.obtarel.sakasho.core.shimeharitsuru;

import java.io.File;
import java.util.Map;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Validators;
import unnamed.ErrorResponses;
import unnamed.ResponseCallback;
import unnamed.ArrayJoiner;
import unnamed.ErrorCode2;
import unnamed.StringPair;

public class SakashoNgWords {

  private static final String TAG = "SakashoNgWords";

  static {
    try {
      // Runs once when the class loads. If loading fails, the platform logger is fetched instead
      // of the error propagating, and the class still loads.
      System.loadLibrary("sakasho");
    } catch (UnsatisfiedLinkError e) {
      SakashoSystem.getPlatform();
    }
  }

  /**
   * No method or body is set, so the request goes out with SakashoRequest's defaults.
   */
  public static void fetchNgWords(ResponseCallback callback) {
    SakashoRequest request = new SakashoRequest();
    request.url = "/v1/ng_words";
    request.sendWithRetry(new CookedResponseDelegate(callback));
  }

  /**
   * Answers locally without a request: status 200, no headers, and a body such as
   * {"is_initialized":true} passed through ArrayJoiner.encode.
   */
  public static void reportInitialized(ResponseCallback callback) {
    synchronized (SakashoNgWords.class) {
      boolean isInitialized = isInitialized();
      JSONObject body = new JSONObject();
      try {
        body.put("is_initialized", isInitialized);
        callback.onSuccess(200, new StringPair[0], ArrayJoiner.encode(body.toString()));
      } catch (JSONException e) {
        ErrorResponses.sendError(callback, ErrorCode2.INTERNAL_CLIENT_ERROR, null);
      }
    }
  }

  /**
   * Teardown runs first, and success is reported whatever state the validator was in.
   */
  public static void finishValidation(ResponseCallback callback) {
    finish();
    callback.onSuccess(200, new StringPair[0], ArrayJoiner.EMPTY);
  }

  /**
   * A null or empty map is rejected before any request is built. For example, {"name":"foo"} is
   * sent as {"targets":{"name":"foo"}} with method 1.
   */
  public static void validateWords(Map<String, String> words, ResponseCallback callback) {
    if ((words == null) || (words.size() == 0)) {
      ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
      return;
    }
    JSONObject body = new JSONObject();
    JSONObject targets = new JSONObject(words);
    try {
      body.put("targets", targets);
    } catch (JSONException e) {
      ErrorResponses.sendErrorMessage(callback, "System error");
      return;
    }
    SakashoRequest request = new SakashoRequest();
    request.url = "/v1/ng_word_validation";
    request.method = 1;
    request.body = new CookedRequestBody(body.toString());
    request.sendWithRetry(new CookedResponseDelegate(callback));
  }

  /**
   * Checks run in order: both required strings, then systemDic as a readable directory, then the
   * optional userDic as a readable file. Only after all of them pass are the settings parsed and
   * the native validator built.
   */
  public static void initialize(String systemDic, String userDic, String settings,
      ResponseCallback callback) {
    try {
      Validators.validateString(systemDic);
      Validators.validateString(settings);
    } catch (IllegalArgumentException e) {
      ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
      return;
    }
    File file1 = new File(systemDic);
    // canRead comes first, so a path that does not exist stops here with "Cannot read".
    if (!file1.canRead()) {
      ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, "systemDic: Cannot read");
      return;
    }
    if (!file1.exists()) {
      ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, "systemDic: Directory not found");
      return;
    }
    if (!file1.isDirectory()) {
      ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, "systemDic MUST be directory");
      return;
    }
    // A null or empty userDic is passed to the native side as null.
    if ((userDic == null) || (userDic.length() <= 0)) {
      userDic = null;
    } else {
      File file2 = new File(userDic);
      if (!file2.canRead()) {
        ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, "userDic: Cannot read");
        return;
      }
      if (!file2.exists()) {
        ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, "userDic: File not found");
        return;
      }
      if (!file2.isFile()) {
        ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, "userDic MUST be file");
        return;
      }
    }
    String[] ngWords;
    JSONArray jsonNgWords;
    String[] ngTokens;
    try {
      JSONObject jsonSettings = new JSONObject(settings);
      // isNull is true both for a missing key and for a JSON null, so either gives an empty
      // ngWords array. Any value that is not an array is rejected.
      if (jsonSettings.isNull("ng_words")) {
        ngWords = new String[0];
      } else {
        Object object = jsonSettings.opt("ng_words");
        if (object instanceof JSONArray) {
          jsonNgWords = jsonSettings.getJSONArray("ng_words");
          int length = jsonNgWords.length();
          ngWords = new String[length];
          for (int i = 0; i < length; i++) {
            ngWords[i] = jsonNgWords.getString(i);
          }
        } else {
          ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
          return;
        }
      }

      JSONArray jsonNGtokens;
      // Unlike ng_words, ng_tokens is required: a missing or non-array value throws JSONException,
      // which is reported as ILLEGAL_ARGUMENT.
      jsonNGtokens = jsonSettings.getJSONArray("ng_tokens");

      final int length = jsonNGtokens.length();
      ngTokens = new String[length];
      for (int i = 0; i < length; i++) {
        ngTokens[i] = jsonNGtokens.getString(i);
      }

      synchronized (SakashoNgWords.class) {
        initializeValidator(systemDic, userDic, ngWords, ngTokens);
      }
    } catch (JSONException e) {
      ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
      return;
    } catch (Exception e) {
      ErrorResponses.sendError(callback, ErrorCode2.MORPH_ENGINE_ERROR, e.getMessage());
      return;
    }
    callback.onSuccess(200, new StringPair[0], ArrayJoiner.EMPTY);
  }

  /**
   * A true result from the native check reports success, and false reports INCLUDED_NG_WORDS. A
   * null text never reaches native code.
   */
  public static void validateText(String text, ResponseCallback callback) {
    boolean isValid;
    ErrorCode2 errorCode;
    String errorMessage;
    if (text == null) {
      ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
      return;
    }
    try {
      synchronized (SakashoNgWords.class) {
        isValid = validateWithValidator(text);
      }
      if (isValid) {
        callback.onSuccess(200, new StringPair[0], ArrayJoiner.EMPTY);
      } else {
        ErrorResponses.sendError(callback, ErrorCode2.INCLUDED_NG_WORDS, null);
      }
    } catch (Exception e) {
      // The native side's exception message is compared with the name of
      // MORPH_ENGINE_NOT_INITIALIZED. On a match that code is sent without a message; any other
      // message is passed on under MORPH_ENGINE_ERROR.
      if (ErrorCode2.MORPH_ENGINE_NOT_INITIALIZED.name.equals(e.getMessage())) {
        errorCode = ErrorCode2.MORPH_ENGINE_NOT_INITIALIZED;
        errorMessage = null;
      } else {
        errorCode = ErrorCode2.MORPH_ENGINE_ERROR;
        errorMessage = e.getMessage();
      }
      ErrorResponses.sendError(callback, errorCode, errorMessage);
    }
  }

  public static void finish() {
    synchronized (SakashoNgWords.class) {
      finishValidator();
    }
  }

  /**
   * Every member is static, so no instances are created.
   */
  private SakashoNgWords() {
    super();
  }

  /**
   * These are implemented in the loaded native library, and the methods above call them only
   * inside synchronized blocks on this class.
   */
  private static native void initializeValidator(String systemDic, String userDic, String[] ngWords, String[] ngTokens);
  private static native boolean isInitialized();
  private static native boolean validateWithValidator(String text);
  private static native void finishValidator();
}
