/*
 * Stand-in for native-lib, the answer-card recognizer of ScanCardActivity. No served package reads
 * these cards, so this library recognizes no card: every frame gives {"status":0}, on which the
 * scan screen keeps scanning. Built for this machine by build/android.sh.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_top_a5niu_dtk_ui_ScanCardActivity_recogizerImgWithImg(JNIEnv *env, jobject self, jlong image) {
    return (*env)->NewStringUTF(env, "{\"status\":0}");
}
