package com.google.android.gms.common.annotation;

import java.lang.annotation.Documented;

/**
 * Stand-in for Play services' KeepName annotation (Google's repository is not served here): it
 * only marks a member whose name must survive shrinking, and carries no behaviour.
 */
@Documented
public @interface KeepName {
}
