/*
 * Lists production, testing, staging and development environments, each as a service or a sandbox,
 * plus a production service without SSL and an INVALID value.
 */
package unnamed;

public enum ServerEnvironment {
    PRODUCTION_SERVICE,
    PRODUCTION_SANDBOX,
    PRODUCTION_SERVICE_NO_SSL,
    TESTING_SERVICE,
    TESTING_SANDBOX,
    STAGING_SERVICE,
    STAGING_SANDBOX,
    DEVELOPMENT_SERVICE,
    DEVELOPMENT_SANDBOX,
    INVALID;

}
