/*
 * Stand-in for the native game library libhelloworld: the Cocos2d-x game is not rebuilt here.
 * It holds one game scene and answers the calls that BubbleBlastCocos2dx makes on it;
 * the scene itself (shooting, scoring, levels) is the real engine's.
 */
#include <jni.h>
#include <stdint.h>

static int scene;

JNIEXPORT jlong JNICALL
Java_com_game_bubble_blast_free_BubbleBlastCocos2dx_getGameScenePoint(JNIEnv *env, jclass clazz, jint x, jint y)
{
	return (jlong) (intptr_t) &scene;
}

JNIEXPORT jlong JNICALL
Java_com_game_bubble_blast_free_BubbleBlastCocos2dx_exitGame(JNIEnv *env, jclass clazz, jlong scenePoint)
{
	return scenePoint;
}

JNIEXPORT jlong JNICALL
Java_com_game_bubble_blast_free_BubbleBlastCocos2dx_resumeGame(JNIEnv *env, jclass clazz, jlong scenePoint)
{
	return scenePoint;
}

JNIEXPORT void JNICALL
Java_com_game_bubble_blast_free_BubbleBlastCocos2dx_retryThisLevel(JNIEnv *env, jclass clazz, jlong scenePoint, jlong highScore)
{
}

JNIEXPORT void JNICALL
Java_com_game_bubble_blast_free_BubbleBlastCocos2dx_playNextLevel(JNIEnv *env, jclass clazz, jlong scenePoint, jlong highScore)
{
}
