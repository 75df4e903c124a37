/* Stand-in for libcodec.so, the pack's ffmpeg build: runs Debian's ffmpeg. */
#include <jni.h>
#include <signal.h>
#include <spawn.h>
#include <sys/wait.h>

extern char **environ;
static pid_t pid;

JNIEXPORT jint JNICALL Java_com_garsalor_tc_armv6_FFsummoner_summonerRun(JNIEnv *env, jclass c, jobjectArray argv)
{
	int n = (*env)->GetArrayLength(env, argv), i, status = -1;
	const char *args[n + 1];
	for (i = 0; i < n; i++)
		args[i] = (*env)->GetStringUTFChars(env, (*env)->GetObjectArrayElement(env, argv, i), 0);
	args[n] = 0;
	if (posix_spawnp(&pid, "ffmpeg", 0, 0, (char **)args, environ) == 0)
		waitpid(pid, &status, 0);
	pid = 0;
	return WIFEXITED(status) ? WEXITSTATUS(status) : -1;
}

JNIEXPORT jint JNICALL Java_com_garsalor_tc_armv6_FFsummoner_stop(JNIEnv *env, jobject o)
{
	return pid > 0 ? kill(pid, SIGINT) : 0;
}
