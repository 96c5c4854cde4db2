package jp.obtarel.sakasho.api;

/**
 * A logger that a game hands to SakashoSystem.setLogger.
 */
public interface SakashoLogger {
}
