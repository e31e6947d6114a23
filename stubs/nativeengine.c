/*
 * A stand-in for NativeEngine's native library, which can't be had. It lays out nothing:
 * createLayout gives a result holding a pointer to a layout of no lines, getLines and layout give
 * empty arrays of their declared types, and l and m free a pointer that they are given.
 * Built by the Maven build (pom.xml, execution "native-stub") into target/native.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

struct layout {
    jint lines;
};

/* LayoutItem[] a(int[], FontSpec, float, LinkMap[], TextAlignment, TextDirection, boolean) */
JNIEXPORT jobjectArray JNICALL Java_app_files_NativeEngine_a___3ILapp_files_FontSpec_2F_3Lapp_files_LinkMap_2Lapp_files_TextAlignment_2Lapp_files_TextDirection_2Z
  (JNIEnv *env, jclass engine, jintArray boundaries, jobject fontSpec, jfloat rotation, jobjectArray links,
   jobject alignment, jobject direction, jboolean color)
{
    return (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "app/files/LayoutItem"), NULL);
}

/* NativeLayoutResult a(LinkMap, String, int, LinkArea, boolean) */
JNIEXPORT jobject JNICALL Java_app_files_NativeEngine_a__Lapp_files_LinkMap_2Ljava_lang_String_2ILapp_files_LinkArea_2Z
  (JNIEnv *env, jclass engine, jobject data, jstring text, jint color, jobject parent, jboolean textFormat)
{
    jclass type = (*env)->FindClass(env, "app/files/NativeLayoutResult");
    jobject result = (*env)->NewObject(env, type, (*env)->GetMethodID(env, type, "<init>", "()V"));
    struct layout *layout = calloc(1, sizeof(struct layout));
    (*env)->SetLongField(env, result, (*env)->GetFieldID(env, type, "nativePtr", "J"), (jlong) (intptr_t) layout);
    return result;
}

/* Feature[] a(LinkMap, long, int, int): the lines of a layout */
JNIEXPORT jobjectArray JNICALL Java_app_files_NativeEngine_a__Lapp_files_LinkMap_2JII
  (JNIEnv *env, jclass engine, jobject data, jlong layoutRef, jint start, jint limit)
{
    struct layout *layout = (struct layout *) (intptr_t) layoutRef;
    return (*env)->NewObjectArray(env, layout->lines, (*env)->FindClass(env, "app/files/Feature"), NULL);
}

/* NativeLayoutResult.release */
JNIEXPORT void JNICALL Java_app_files_NativeEngine_l
  (JNIEnv *env, jclass engine, jlong address)
{
    free((void *) (intptr_t) address);
}

/* NativeHandle.release */
JNIEXPORT void JNICALL Java_app_files_NativeEngine_m
  (JNIEnv *env, jclass engine, jlong address)
{
    free((void *) (intptr_t) address);
}
