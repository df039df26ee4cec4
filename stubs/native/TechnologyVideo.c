/* Stand-in for the native video engine (placeholder; filled in later). */
#include <jni.h>
