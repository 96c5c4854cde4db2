/*
 * Wraps a SakashoLogger given at construction in a Marker implementation.
 */
package unnamed;

import jp.obtarel.sakasho.api.SakashoLogger;

public final class LoggerHolder implements Marker {
    private SakashoLogger logger;

    public LoggerHolder(SakashoLogger logger) {
        this.logger = logger;
    }
}
