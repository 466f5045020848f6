/*
 * Stand-in for the game engine libfm_main.so: not the engine. It gives a body to the natives of
 * com.android.gl2jni.GL2JNILib that the Java shell calls; each prints "engine: name(args)" on stdout
 * (and appends it to the file named by ENGINE_LOG, when set). It keeps the input text buffer that
 * inserttext/backspace/backspaceNum/movetoend edit and getcontexttext returns.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define FN(name) Java_com_android_gl2jni_GL2JNILib_##name

static char text[4096];
static size_t textLen;

static void say(const char *fmt, ...) {
    char line[8192];
    va_list ap;
    va_start(ap, fmt);
    vsnprintf(line, sizeof line, fmt, ap);
    va_end(ap);
    printf("engine: %s\n", line);
    fflush(stdout);
    const char *log = getenv("ENGINE_LOG");
    if (log != NULL && *log) {
        FILE *f = fopen(log, "a");
        if (f != NULL) {
            fprintf(f, "engine: %s\n", line);
            fclose(f);
        }
    }
}

/* Drops the last UTF-8 character of the buffer. */
static void dropChar(void) {
    while (textLen > 0) {
        unsigned char c = (unsigned char) text[--textLen];
        if ((c & 0xC0) != 0x80) break;
    }
    text[textLen] = 0;
}

JNIEXPORT void JNICALL FN(setActivity)(JNIEnv *env, jclass c, jobject act) { say("setActivity(%s)", act ? "activity" : "null"); }
JNIEXPORT void JNICALL FN(setasset)(JNIEnv *env, jclass c, jobject am) { say("setasset(%s)", am ? "assets" : "null"); }
JNIEXPORT void JNICALL FN(init)(JNIEnv *env, jclass c, jint w, jint h) { say("init(%d, %d)", w, h); }
JNIEXPORT void JNICALL FN(step)(JNIEnv *env, jclass c) { }
JNIEXPORT void JNICALL FN(controlMusic)(JNIEnv *env, jclass c, jint flag) { say("controlMusic(%d)", flag); }

JNIEXPORT void JNICALL FN(touchbegin)(JNIEnv *env, jclass c, jint id, jfloat x, jfloat y) { say("touchbegin(%d, %.1f, %.1f)", id, x, y); }
JNIEXPORT void JNICALL FN(touchmove)(JNIEnv *env, jclass c, jint id, jfloat x, jfloat y) { say("touchmove(%d, %.1f, %.1f)", id, x, y); }
JNIEXPORT void JNICALL FN(touchend)(JNIEnv *env, jclass c, jint id, jfloat x, jfloat y) { say("touchend(%d, %.1f, %.1f)", id, x, y); }
JNIEXPORT void JNICALL FN(keydown)(JNIEnv *env, jclass c, jint key, jint utf8) { say("keydown(%d, %d)", key, utf8); }
JNIEXPORT void JNICALL FN(keyup)(JNIEnv *env, jclass c, jint key, jint utf8) { say("keyup(%d, %d)", key, utf8); }
JNIEXPORT void JNICALL FN(axis)(JNIEnv *env, jclass c, jint dev, jint axis, jfloat v) { say("axis(%d, %d, %.2f)", dev, axis, v); }

JNIEXPORT void JNICALL FN(inserttext)(JNIEnv *env, jclass c, jstring s) {
    const char *u = s ? (*env)->GetStringUTFChars(env, s, NULL) : "";
    size_t n = strlen(u);
    if (textLen + n < sizeof text) {
        memcpy(text + textLen, u, n);
        textLen += n;
        text[textLen] = 0;
    }
    say("inserttext(%s)", u);
    if (s) (*env)->ReleaseStringUTFChars(env, s, u);
}
JNIEXPORT void JNICALL FN(backspace)(JNIEnv *env, jclass c) { dropChar(); say("backspace()"); }
JNIEXPORT void JNICALL FN(backspaceNum)(JNIEnv *env, jclass c, jint n) {
    for (jint i = 0; i < n; i++) dropChar();
    say("backspaceNum(%d)", n);
}
JNIEXPORT void JNICALL FN(movetoend)(JNIEnv *env, jclass c) { say("movetoend()"); }
JNIEXPORT jstring JNICALL FN(getcontexttext)(JNIEnv *env, jclass c) {
    say("getcontexttext() = %s", text);
    return (*env)->NewStringUTF(env, text);
}

#define SENSOR(name) \
    JNIEXPORT void JNICALL FN(name)(JNIEnv *env, jclass c, jlong t, jfloat x, jfloat y, jfloat z) { \
        say(#name "(%lld, %.2f, %.2f, %.2f)", (long long) t, x, y, z); }
SENSOR(gyroscope)
SENSOR(rotation)
SENSOR(gravity)
SENSOR(accel)
SENSOR(magnetic)

JNIEXPORT void JNICALL FN(setSupportGyroscope)(JNIEnv *env, jclass c, jboolean b) { say("setSupportGyroscope(%d)", b); }

JNIEXPORT void JNICALL FN(refreshCamera)(JNIEnv *env, jclass c, jbyteArray img, jint w, jint h, jint off) {
    say("refreshCamera(%d bytes, %d, %d, %d)", img ? (*env)->GetArrayLength(env, img) : 0, w, h, off);
}

JNIEXPORT void JNICALL FN(MessageFromAndroidProject)(JNIEnv *env, jclass c, jint n, jbyteArray bytes) {
    jsize len = bytes ? (*env)->GetArrayLength(env, bytes) : 0;
    char *hex = malloc(len * 2 + 1);
    hex[0] = 0;
    if (len > 0) {
        jbyte *b = (*env)->GetByteArrayElements(env, bytes, NULL);
        for (jsize i = 0; i < len; i++) sprintf(hex + i * 2, "%02x", (unsigned char) b[i]);
        (*env)->ReleaseByteArrayElements(env, bytes, b, JNI_ABORT);
    }
    say("MessageFromAndroidProject(%d, %s)", n, hex);
    free(hex);
}
