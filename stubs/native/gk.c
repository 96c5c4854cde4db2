/*
 * Stand-in for the game's native library "gk", whose engine is not here: only the close-tap
 * callback that WebViewActivity declares. It tells the host by one line on System.out.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_local_mediav_WebViewActivity_webViewCloseTap(JNIEnv *env, jobject self, jfloat x, jfloat y) {
	char line[64];
	snprintf(line, sizeof line, "gk: webViewCloseTap %.0f,%.0f", x, y);
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jobject out = (*env)->GetStaticObjectField(env, system,
		(*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
	(*env)->CallVoidMethod(env, out,
		(*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V"),
		(*env)->NewStringUTF(env, line));
}
