/*
 * Stand-in for the native game libcocos2dcpp.so (the cocos2d-x engine and the game): the JniHelper
 * natives that Java calls. Each logs what it received through android.util.Log under the tag
 * cocos2dcpp, as the native game logs.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static void logArgument(JNIEnv *env, const char *name, jstring value)
{
	const char *text = value ? (*env)->GetStringUTFChars(env, value, NULL) : "null";
	size_t size = strlen(name) + strlen(text) + 3;
	char *message = malloc(size);
	snprintf(message, size, "%s: %s", name, text);
	if (value) {
		(*env)->ReleaseStringUTFChars(env, value, text);
	}
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "cocos2dcpp"),
			(*env)->NewStringUTF(env, message));
	free(message);
}

JNIEXPORT void JNICALL Java_org_Jaltevio_com_JniHelper_setDeviceMac(JNIEnv *env, jclass cls, jstring str)
{
	logArgument(env, "setDeviceMac", str);
}

JNIEXPORT void JNICALL Java_org_Jaltevio_com_JniHelper_setYyhSession(JNIEnv *env, jclass cls, jstring str)
{
	logArgument(env, "setYyhSession", str);
}

JNIEXPORT void JNICALL Java_org_Jaltevio_com_JniHelper_getLoginJson(JNIEnv *env, jclass cls, jstring str)
{
	logArgument(env, "getLoginJson", str);
}
