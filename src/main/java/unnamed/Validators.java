/*
 * Argument checks that throw IllegalArgumentException for null or empty strings and arrays.
 * Callers such as CrowLinkageRequests catch it and report ILLEGAL_ARGUMENT. The check variants
 * reject only null, so empty arrays pass them.
 */
package unnamed;

public final class Validators {
	public static void validateString(String s){
		if(s == null || s.length() == 0){
			throw new IllegalArgumentException("string validate error");
		}
	}

	public static void validateLongArray(long[] ls){
		if(ls == null || ls.length == 0){
			throw new IllegalArgumentException("long array validate error");
		}
	}

	public static void validateObjectArray(Object[] os){
		if(os == null || os.length == 0){
			throw new IllegalArgumentException("object array validate error");
		}
	}

	public static void validateIntArray(int[] is){
		if(is == null || is.length == 0){
			throw new IllegalArgumentException("int array validate error");
		}
	}

	public static void validateStringArray(String[] ss){
		if(ss == null || ss.length == 0){
			throw new IllegalArgumentException("string array validate error");
		}
		// Each element must also be a non-empty string; for example, {"a", ""} fails on the second
		// element.
		for(int i = 0; i < ss.length; i++) {
			validateString(ss[i]);
		}
	}

	public static void checkIntArrayNotNull(int[] is){
		if(is == null){
			throw new IllegalArgumentException("int array validate error, int[] is null");
		}
	}

	public static void checkStringArrayNotNull(String[] ss){
		if(ss == null){
			throw new IllegalArgumentException("string array validate error, String[] is null");
		}
	}
}
