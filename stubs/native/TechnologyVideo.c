/*
 * Stand-in for the native video engine behind ui.LoadDetailsActivity (libTechnologyVideo.so):
 * createEngine, shutdown, createStreamingMediaPlayer, setSurface, get/setPlayerPosition and
 * setPlayingStreamingMediaPlayer. It keeps the engine's state (engine created, surface, file
 * opened, playing, position) and draws nothing. Positions count frames of 4 MPEG-TS packets
 * (752 bytes), as the player's seek bar does; while playing, the position advances at
 * FRAMES_PER_SECOND by the monotonic clock and stops at the last frame.
 */
#include <jni.h>
#include <stdio.h>
#include <time.h>

#define FRAME_BYTES 752
#define FRAMES_PER_SECOND 25

static int engine_created;
static int surface_set;
static FILE *video_file;
static long frame_count;
static int playing;
static long base_position;   /* position when playing last started or was set */
static long base_time_ms;    /* clock at that moment */

static long now_ms(void) {
	struct timespec ts;
	clock_gettime(CLOCK_MONOTONIC, &ts);
	return ts.tv_sec * 1000L + ts.tv_nsec / 1000000L;
}

static long current_position(void) {
	long position = base_position;
	if (video_file == NULL) {
		return 0;
	}
	if (playing) {
		position += (now_ms() - base_time_ms) * FRAMES_PER_SECOND / 1000;
	}
	return position > frame_count ? frame_count : position;
}

static void close_file(void) {
	if (video_file != NULL) {
		fclose(video_file);
		video_file = NULL;
	}
	frame_count = 0;
	playing = 0;
	base_position = 0;
}

#define ENGINE(name) Java_com_brarenia_gao_technologyvideo_ui_LoadDetailsActivity_##name

/* 0 when the engine is ready. */
JNIEXPORT jint JNICALL ENGINE(createEngine)(JNIEnv *env, jclass clazz) {
	engine_created = 1;
	return 0;
}

JNIEXPORT void JNICALL ENGINE(shutdown)(JNIEnv *env, jclass clazz) {
	close_file();
	surface_set = 0;
	engine_created = 0;
}

/* Opens a local file; false without an engine or for a missing or empty file. */
JNIEXPORT jboolean JNICALL ENGINE(createStreamingMediaPlayer)(JNIEnv *env, jclass clazz, jstring path) {
	const char *file_name;
	long size;
	close_file();
	if (!engine_created || path == NULL) {
		return JNI_FALSE;
	}
	file_name = (*env)->GetStringUTFChars(env, path, NULL);
	video_file = fopen(file_name, "rb");
	(*env)->ReleaseStringUTFChars(env, path, file_name);
	if (video_file == NULL) {
		return JNI_FALSE;
	}
	fseek(video_file, 0, SEEK_END);
	size = ftell(video_file);
	if (size <= 0) {
		close_file();
		return JNI_FALSE;
	}
	frame_count = size / FRAME_BYTES;
	base_time_ms = now_ms();
	return JNI_TRUE;
}

JNIEXPORT void JNICALL ENGINE(setSurface)(JNIEnv *env, jclass clazz, jobject surface) {
	surface_set = surface != NULL;
}

JNIEXPORT jint JNICALL ENGINE(getPlayerPosition)(JNIEnv *env, jclass clazz) {
	return (jint) current_position();
}

JNIEXPORT void JNICALL ENGINE(setPlayerPosition)(JNIEnv *env, jclass clazz, jint position) {
	if (video_file == NULL) {
		return;
	}
	base_position = position < 0 ? 0 : (position > frame_count ? frame_count : position);
	base_time_ms = now_ms();
}

JNIEXPORT void JNICALL ENGINE(setPlayingStreamingMediaPlayer)(JNIEnv *env, jclass clazz, jboolean isPlaying) {
	if (video_file == NULL) {
		playing = 0;
		return;
	}
	base_position = current_position();
	base_time_ms = now_ms();
	playing = isPlaying ? 1 : 0;
}
