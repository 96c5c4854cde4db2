/*
 * Stand-in for the native library of a Cocos2d-x game (libcocos2dcpp.so; the game can't be had
 * here). It holds only the callback that net.daldanor.sdk.cocos2dx.OrcaCocos2dx declares, and
 * prints what reached the game as one line on Java's System.out.
 */
#include <jni.h>

JNIEXPORT void JNICALL
Java_net_daldanor_sdk_cocos2dx_OrcaCocos2dx_cocos2dxCallback(JNIEnv *env, jclass cls, jstring message)
{
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jfieldID outField = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
    jobject out = (*env)->GetStaticObjectField(env, system, outField);
    jclass printStream = (*env)->GetObjectClass(env, out);
    jmethodID println = (*env)->GetMethodID(env, printStream, "println", "(Ljava/lang/String;)V");
    jclass stringClass = (*env)->FindClass(env, "java/lang/String");
    jmethodID concat = (*env)->GetMethodID(env, stringClass, "concat", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring prefix = (*env)->NewStringUTF(env, "[Cocos2d-x game] cocos2dxCallback ");
    jobject line = (*env)->CallObjectMethod(env, prefix, concat, message);
    (*env)->CallVoidMethod(env, out, println, line);
}
