/*
 * Stand-in for the native library "sakasho" that the game SDK loads with
 * System.loadLibrary("sakasho"). It holds exactly the native methods that the SDK's classes
 * declare, and nothing that the real library hides:
 *   - base URLs and the trust store come from Java system properties that point at this machine:
 *     sakasho.apiBaseUrl, sakasho.sssBaseUrl, sakasho.trustStore (path of a BKS file whose password
 *     is the one KeyStoreProvider uses), sakasho.debug ("true" makes isDebugBuild true);
 *   - request and response "cooking" and the text cipher pass the bytes through unchanged;
 *   - the request signature is SHA-256 over  method "\n" url "\n" payload  (java.security);
 *   - cookResponse with replay checking refuses a response reqid that it has seen before;
 *   - the NG-word validator refuses a text that contains one of the words it was given, or one of
 *     its tokens as a whole word;
 *   - sendToPlatform prints one line per answer on System.out, which the host example reads:
 *     "sendToPlatform <serial> <json>" or "sendToPlatform <serial> status=<status> <json>".
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

/* ---- helpers ---- */

static jstring property(JNIEnv *env, const char *name) {
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, sys, get, (*env)->NewStringUTF(env, name));
    return (*env)->ExceptionCheck(env) ? NULL : value;
}

static int property_is_true(JNIEnv *env, const char *name) {
    jstring value = property(env, name);
    if (value == NULL) return 0;
    const char *s = (*env)->GetStringUTFChars(env, value, NULL);
    int yes = strcmp(s, "true") == 0;
    (*env)->ReleaseStringUTFChars(env, value, s);
    return yes;
}

static jbyteArray copy_bytes(JNIEnv *env, jbyteArray in) {
    if (in == NULL) return NULL;
    jsize n = (*env)->GetArrayLength(env, in);
    jbyteArray out = (*env)->NewByteArray(env, n);
    jbyte *b = (*env)->GetByteArrayElements(env, in, NULL);
    (*env)->SetByteArrayRegion(env, out, 0, n, b);
    (*env)->ReleaseByteArrayElements(env, in, b, JNI_ABORT);
    return out;
}

static jbyteArray utf8_bytes(JNIEnv *env, jstring s) {
    if (s == NULL) return (*env)->NewByteArray(env, 0);
    jclass str = (*env)->FindClass(env, "java/lang/String");
    jmethodID getBytes = (*env)->GetMethodID(env, str, "getBytes", "(Ljava/lang/String;)[B");
    return (jbyteArray) (*env)->CallObjectMethod(env, s, getBytes, (*env)->NewStringUTF(env, "UTF-8"));
}

/* a copy of the string's (modified) UTF-8 form, or NULL */
static char *dup_utf(JNIEnv *env, jstring s) {
    if (s == NULL) return NULL;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    char *d = strdup(c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return d;
}

/* ---- SakashoSystem ---- */

static char *common_key;

JNIEXPORT jstring JNICALL Java_jp_obtarel_sakasho_core_SakashoSystem_getApiBaseURL(JNIEnv *env, jclass c, jint setting) {
    return property(env, "sakasho.apiBaseUrl");
}

JNIEXPORT jstring JNICALL Java_jp_obtarel_sakasho_core_SakashoSystem_getSSSBaseURL(JNIEnv *env, jclass c, jint setting) {
    return property(env, "sakasho.sssBaseUrl");
}

/* the trust store's bytes, read from the file that sakasho.trustStore names */
JNIEXPORT jbyteArray JNICALL Java_jp_obtarel_sakasho_core_SakashoSystem_getEmojiMap(JNIEnv *env, jclass c, jint setting) {
    char *path = dup_utf(env, property(env, "sakasho.trustStore"));
    if (path == NULL) return NULL;
    FILE *f = fopen(path, "rb");
    free(path);
    if (f == NULL) return NULL;
    char *buf = NULL;
    size_t len = 0, cap = 0, got;
    do {
        if (len == cap) buf = realloc(buf, cap = cap ? cap * 2 : 4096);
        got = fread(buf + len, 1, cap - len, f);
        len += got;
    } while (got > 0);
    fclose(f);
    jbyteArray out = (*env)->NewByteArray(env, (jsize) len);
    (*env)->SetByteArrayRegion(env, out, 0, (jsize) len, (jbyte *) buf);
    free(buf);
    return out;
}

JNIEXPORT jbyteArray JNICALL Java_jp_obtarel_sakasho_core_SakashoSystem_encipherText(JNIEnv *env, jclass c, jbyteArray plain) {
    return copy_bytes(env, plain);
}

JNIEXPORT jstring JNICALL Java_jp_obtarel_sakasho_core_SakashoSystem_decipherText(JNIEnv *env, jclass c, jbyteArray cipher) {
    if (cipher == NULL) return NULL;
    jclass str = (*env)->FindClass(env, "java/lang/String");
    jmethodID init = (*env)->GetMethodID(env, str, "<init>", "([BLjava/lang/String;)V");
    return (jstring) (*env)->NewObject(env, str, init, cipher, (*env)->NewStringUTF(env, "UTF-8"));
}

JNIEXPORT void JNICALL Java_jp_obtarel_sakasho_core_SakashoSystem_setCommonKey(JNIEnv *env, jclass c, jstring key) {
    char *k = dup_utf(env, key);
    pthread_mutex_lock(&lock);
    free(common_key);
    common_key = k;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jstring JNICALL Java_jp_obtarel_sakasho_core_SakashoSystem_getBuildId(JNIEnv *env, jclass c) {
    return (*env)->NewStringUTF(env, "sakasho-stand-in-1");
}

JNIEXPORT jboolean JNICALL Java_jp_obtarel_sakasho_core_SakashoSystem_isDebugBuild(JNIEnv *env, jclass c) {
    return property_is_true(env, "sakasho.debug") ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_jp_obtarel_sakasho_core_SakashoSystem_isOnUnity(JNIEnv *env, jclass c) {
    return JNI_FALSE;
}

/* ---- request signature and cooking ---- */

JNIEXPORT jbyteArray JNICALL Java_jp_obtarel_sakasho_core_network_SakashoRequest_generateRequestSignature(
        JNIEnv *env, jobject self, jstring method, jstring url, jbyteArray payload) {
    jclass md = (*env)->FindClass(env, "java/security/MessageDigest");
    jmethodID getInstance = (*env)->GetStaticMethodID(env, md, "getInstance", "(Ljava/lang/String;)Ljava/security/MessageDigest;");
    jmethodID update = (*env)->GetMethodID(env, md, "update", "([B)V");
    jmethodID updateByte = (*env)->GetMethodID(env, md, "update", "(B)V");
    jmethodID digest = (*env)->GetMethodID(env, md, "digest", "()[B");
    jobject sha = (*env)->CallStaticObjectMethod(env, md, getInstance, (*env)->NewStringUTF(env, "SHA-256"));
    if ((*env)->ExceptionCheck(env)) return NULL;
    jbyteArray m = utf8_bytes(env, method);
    jbyteArray u = utf8_bytes(env, url);
    if ((*env)->ExceptionCheck(env)) return NULL;
    (*env)->CallVoidMethod(env, sha, update, m);
    (*env)->CallVoidMethod(env, sha, updateByte, (jbyte) '\n');
    (*env)->CallVoidMethod(env, sha, update, u);
    (*env)->CallVoidMethod(env, sha, updateByte, (jbyte) '\n');
    if (payload != NULL) (*env)->CallVoidMethod(env, sha, update, payload);
    return (jbyteArray) (*env)->CallObjectMethod(env, sha, digest);
}

JNIEXPORT jbyteArray JNICALL Java_jp_obtarel_sakasho_core_http_CookedRequestBody_cookRequest(JNIEnv *env, jobject self, jbyteArray body) {
    return copy_bytes(env, body);
}

/* response reqids already seen */
static struct { jsize len; jbyte *bytes; } *seen;
static size_t seen_count, seen_cap;

JNIEXPORT jboolean JNICALL Java_jp_obtarel_sakasho_core_delegate_CookedResponseDelegate_initializeNative(JNIEnv *env, jclass c) {
    return JNI_TRUE;
}

JNIEXPORT jbyteArray JNICALL Java_jp_obtarel_sakasho_core_delegate_CookedResponseDelegate_cookResponse(
        JNIEnv *env, jobject self, jbyteArray body, jbyteArray reqid, jstring requestReqid,
        jstring requestSignature, jboolean checkReplay) {
    jbyteArray out = body == NULL ? (*env)->NewByteArray(env, 0) : copy_bytes(env, body);
    if (!checkReplay) return out;
    jsize n = reqid == NULL ? 0 : (*env)->GetArrayLength(env, reqid);
    if (n == 0) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "jp/obtarel/sakasho/core/network/InvalidResponseException"),
                         "invalid response. empty response reqid.");
        return NULL;
    }
    jbyte *id = malloc(n);
    (*env)->GetByteArrayRegion(env, reqid, 0, n, id);
    int replayed = 0;
    pthread_mutex_lock(&lock);
    for (size_t i = 0; i < seen_count && !replayed; i++) {
        replayed = seen[i].len == n && memcmp(seen[i].bytes, id, n) == 0;
    }
    if (!replayed) {
        if (seen_count == seen_cap) seen = realloc(seen, (seen_cap = seen_cap ? seen_cap * 2 : 64) * sizeof *seen);
        seen[seen_count].len = n;
        seen[seen_count++].bytes = id;
    }
    pthread_mutex_unlock(&lock);
    if (replayed) {
        free(id);
        jclass ex = (*env)->FindClass(env, "jp/obtarel/sakasho/core/network/EmojiResponseException");
        jmethodID init = (*env)->GetMethodID(env, ex, "<init>", "([B)V");
        (*env)->Throw(env, (jthrowable) (*env)->NewObject(env, ex, init, out));
        return NULL;
    }
    return out;
}

/* ---- answers to the engine ---- */

static void print_line(JNIEnv *env, const char *head, jstring data) {
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jobject out = (*env)->GetStaticObjectField(env, sys,
            (*env)->GetStaticFieldID(env, sys, "out", "Ljava/io/PrintStream;"));
    jclass ps = (*env)->GetObjectClass(env, out);
    jclass str = (*env)->FindClass(env, "java/lang/String");
    jstring line = (*env)->NewStringUTF(env, head);
    if (data != NULL) {
        jmethodID concat = (*env)->GetMethodID(env, str, "concat", "(Ljava/lang/String;)Ljava/lang/String;");
        line = (jstring) (*env)->CallObjectMethod(env, line, concat, data);
    }
    (*env)->CallVoidMethod(env, out, (*env)->GetMethodID(env, ps, "println", "(Ljava/lang/String;)V"), line);
    (*env)->CallVoidMethod(env, out, (*env)->GetMethodID(env, ps, "flush", "()V"));
}

JNIEXPORT void JNICALL Java_jp_obtarel_sakasho_core_delegate_PlatformDelegate_sendToPlatform__IILjava_lang_String_2(
        JNIEnv *env, jclass c, jint serial, jint status, jstring data) {
    char head[64];
    snprintf(head, sizeof head, "sendToPlatform %d status=%d ", (int) serial, (int) status);
    print_line(env, head, data);
}

JNIEXPORT void JNICALL Java_jp_obtarel_sakasho_core_delegate_PlatformDelegate_sendToPlatform__ILjava_lang_String_2(
        JNIEnv *env, jclass c, jint serial, jstring data) {
    char head[48];
    snprintf(head, sizeof head, "sendToPlatform %d ", (int) serial);
    print_line(env, head, data);
}

/* ---- session ---- */

static char *session_id;

JNIEXPORT void JNICALL Java_jp_obtarel_sakasho_core_aoitsuru_SakashoLogin_updateSessionId(JNIEnv *env, jclass c, jstring id) {
    char *s = dup_utf(env, id);
    pthread_mutex_lock(&lock);
    free(session_id);
    session_id = s;
    pthread_mutex_unlock(&lock);
}

/* ---- NG-word validator ---- */

static char **ng_words, **ng_tokens;
static jsize ng_word_count, ng_token_count;
static int validator_ready;

static void free_list(char **list, jsize n) {
    for (jsize i = 0; i < n; i++) free(list[i]);
    free(list);
}

static char **copy_list(JNIEnv *env, jobjectArray array, jsize *count) {
    *count = array == NULL ? 0 : (*env)->GetArrayLength(env, array);
    char **list = calloc(*count + 1, sizeof *list);
    for (jsize i = 0; i < *count; i++) {
        list[i] = dup_utf(env, (jstring) (*env)->GetObjectArrayElement(env, array, i));
    }
    return list;
}

static void finish_validator(void) {
    free_list(ng_words, ng_word_count);
    free_list(ng_tokens, ng_token_count);
    ng_words = ng_tokens = NULL;
    ng_word_count = ng_token_count = 0;
    validator_ready = 0;
}

/* the dictionaries belong to a morphological engine that this stand-in doesn't have */
JNIEXPORT void JNICALL Java_jp_obtarel_sakasho_core_shimeharitsuru_SakashoNgWords_initializeValidator(
        JNIEnv *env, jclass c, jstring systemDic, jstring userDic, jobjectArray words, jobjectArray tokens) {
    finish_validator();
    ng_words = copy_list(env, words, &ng_word_count);
    ng_tokens = copy_list(env, tokens, &ng_token_count);
    validator_ready = 1;
}

JNIEXPORT jboolean JNICALL Java_jp_obtarel_sakasho_core_shimeharitsuru_SakashoNgWords_isInitialized(JNIEnv *env, jclass c) {
    return validator_ready ? JNI_TRUE : JNI_FALSE;
}

static int is_space(char ch) {
    return ch == ' ' || ch == '\t' || ch == '\n' || ch == '\r';
}

/* true when token stands in text as a whole word, bounded by white space or the text's ends */
static int has_token(const char *text, const char *token) {
    size_t n = strlen(token);
    for (const char *p = text; n > 0 && (p = strstr(p, token)) != NULL; p++) {
        if ((p == text || is_space(p[-1])) && (p[n] == '\0' || is_space(p[n]))) return 1;
    }
    return 0;
}

JNIEXPORT jboolean JNICALL Java_jp_obtarel_sakasho_core_shimeharitsuru_SakashoNgWords_validateWithValidator(
        JNIEnv *env, jclass c, jstring text) {
    if (!validator_ready) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalStateException"), "MORPH_ENGINE_NOT_INITIALIZED");
        return JNI_FALSE;
    }
    char *t = dup_utf(env, text);
    int valid = 1;
    for (jsize i = 0; valid && i < ng_word_count; i++) {
        if (ng_words[i] != NULL && ng_words[i][0] != '\0' && strstr(t, ng_words[i]) != NULL) valid = 0;
    }
    for (jsize i = 0; valid && i < ng_token_count; i++) {
        if (ng_tokens[i] != NULL && has_token(t, ng_tokens[i])) valid = 0;
    }
    free(t);
    return valid ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL Java_jp_obtarel_sakasho_core_shimeharitsuru_SakashoNgWords_finishValidator(JNIEnv *env, jclass c) {
    finish_validator();
}
