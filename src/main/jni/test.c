/*
 * The app's native library "test" (System.loadLibrary("test") in ActivityBase): HTTP access to the
 * wallpaper server and the addresses of its images.
 *
 * Setting: each server id N (1, 2, the fallback -1, or one that the remote config names) has its
 * base address in the Java system property "wallpaper.server.N", and the more-apps list in
 * "wallpaper.apps", e.g. http://127.0.0.1:8080/. A server without an address counts as
 * unreachable. Images lie under MyDatas.myDoneFolder: <base>thumbs<folder><path> for thumbnails
 * and <base>wallpapers<folder><path> for the full images.
 */
#include <jni.h>
#include <netdb.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/time.h>
#include <unistd.h>

#define FN(name) Java_com_melsaro_clubs_wallpapers_cute_anime_girl_ActivityBase_##name

/* A copy of the system property, or NULL when it is not set. */
static char *get_property(JNIEnv *env, const char *key) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
                                              "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, get,
                                                             (*env)->NewStringUTF(env, key));
    if (value == NULL) return NULL;
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    char *copy = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, value, chars);
    return copy;
}

static char *server_base(JNIEnv *env, jint serverId) {
    char key[48];
    snprintf(key, sizeof key, "wallpaper.server.%d", (int) serverId);
    return get_property(env, key);
}

/* base + middle + tail, newly allocated; NULL when base is NULL. */
static char *join(const char *base, const char *middle, const char *tail) {
    if (base == NULL) return NULL;
    char *out = malloc(strlen(base) + strlen(middle) + strlen(tail) + 1);
    strcpy(out, base);
    strcat(out, middle);
    strcat(out, tail);
    return out;
}

static char *utf(JNIEnv *env, jstring s) {
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    char *copy = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return copy;
}

/* A Java String made from UTF-8 bytes. */
static jstring new_string(JNIEnv *env, const char *bytes, size_t length) {
    jbyteArray array = (*env)->NewByteArray(env, (jsize) length);
    (*env)->SetByteArrayRegion(env, array, 0, (jsize) length, (const jbyte *) bytes);
    jclass string = (*env)->FindClass(env, "java/lang/String");
    jmethodID init = (*env)->GetMethodID(env, string, "<init>", "([BLjava/lang/String;)V");
    return (jstring) (*env)->NewObject(env, string, init, array, (*env)->NewStringUTF(env, "UTF-8"));
}

/* HTTP GET of an http:// URL: the body when the server answers 200, else NULL. */
static jstring http_get(JNIEnv *env, const char *url) {
    if (url == NULL || strncmp(url, "http://", 7) != 0) return NULL;
    const char *host_start = url + 7;
    const char *slash = strchr(host_start, '/');
    const char *path = slash != NULL ? slash : "/";
    size_t host_length = slash != NULL ? (size_t) (slash - host_start) : strlen(host_start);
    char host[256], port[8] = "80";
    if (host_length >= sizeof host) return NULL;
    memcpy(host, host_start, host_length);
    host[host_length] = '\0';
    char *colon = strchr(host, ':');
    if (colon != NULL) {
        *colon = '\0';
        snprintf(port, sizeof port, "%s", colon + 1);
    }

    struct addrinfo hints = {0}, *address;
    hints.ai_family = AF_UNSPEC;
    hints.ai_socktype = SOCK_STREAM;
    if (getaddrinfo(host, port, &hints, &address) != 0) return NULL;
    int fd = socket(address->ai_family, address->ai_socktype, address->ai_protocol);
    struct timeval timeout = {10, 0};
    setsockopt(fd, SOL_SOCKET, SO_RCVTIMEO, &timeout, sizeof timeout);
    setsockopt(fd, SOL_SOCKET, SO_SNDTIMEO, &timeout, sizeof timeout);
    if (fd < 0 || connect(fd, address->ai_addr, address->ai_addrlen) != 0) {
        if (fd >= 0) close(fd);
        freeaddrinfo(address);
        return NULL;
    }
    freeaddrinfo(address);

    char *request = malloc(strlen(path) + strlen(host) + 64);
    int request_length = sprintf(request, "GET %s HTTP/1.0\r\nHost: %s:%s\r\nConnection: close\r\n\r\n",
                                 path, host, port);
    ssize_t sent = send(fd, request, (size_t) request_length, 0);
    free(request);
    size_t size = 0, capacity = 8192;
    char *response = malloc(capacity + 1);
    ssize_t n = 0;
    while (sent == request_length && (n = recv(fd, response + size, capacity - size, 0)) > 0) {
        size += (size_t) n;
        if (size == capacity) response = realloc(response, (capacity *= 2) + 1);
    }
    close(fd);
    response[size] = '\0';

    jstring body = NULL;
    char *header_end = strstr(response, "\r\n\r\n");
    int status = 0;
    if (n == 0 && header_end != NULL && sscanf(response, "HTTP/%*s %d", &status) == 1 && status == 200) {
        char *start = header_end + 4;
        body = new_string(env, start, size - (size_t) (start - response));
    }
    free(response);
    return body;
}

/* <base of the server>kind<MyDatas.myDoneFolder><path>, or NULL when the server has no address. */
static char *image_url(JNIEnv *env, const char *kind, jstring path, jint serverId) {
    jclass datas = (*env)->FindClass(env, "com/melsaro/clubs/wallpapers/cute/anime/girl/MyDatas");
    jfieldID field = (*env)->GetStaticFieldID(env, datas, "myDoneFolder", "Ljava/lang/String;");
    char *folder = utf(env, (jstring) (*env)->GetStaticObjectField(env, datas, field));
    char *base = server_base(env, serverId);
    char *with_kind = join(base, kind, folder);
    char *file = utf(env, path);
    char *url = join(with_kind, file, "");
    free(folder);
    free(base);
    free(with_kind);
    free(file);
    return url;
}

/* Hands the address to the view (a SimpleDraweeView), which Fresco then loads; returns it. */
static jstring show(JNIEnv *env, jobject view, char *url) {
    if (url == NULL) return NULL;
    jstring address = (*env)->NewStringUTF(env, url);
    free(url);
    jmethodID set = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, view), "setImageURI",
                                        "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, view, set, address);
    return address;
}

/* GET of name under base (which this frees). */
static jstring fetch(JNIEnv *env, char *base, jstring name) {
    char *file = utf(env, name);
    char *full = join(base, file, "");
    jstring body = http_get(env, full);
    free(base);
    free(file);
    free(full);
    return body;
}

JNIEXPORT jstring JNICALL FN(connectRDB)(JNIEnv *env, jobject self, jobject context, jstring url,
                                         jint serverId) {
    return fetch(env, server_base(env, serverId), url);
}

JNIEXPORT jstring JNICALL FN(connectAppsJson)(JNIEnv *env, jobject self, jobject context, jstring name) {
    return fetch(env, get_property(env, "wallpaper.apps"), name);
}

JNIEXPORT jstring JNICALL FN(connectImageThumb)(JNIEnv *env, jobject self, jobject context,
                                                jobject view, jstring path, jint serverId) {
    return show(env, view, image_url(env, "thumbs", path, serverId));
}

JNIEXPORT jstring JNICALL FN(connectImageBig)(JNIEnv *env, jobject self, jobject context,
                                              jobject view, jstring path, jint serverId) {
    return show(env, view, image_url(env, "wallpapers", path, serverId));
}

JNIEXPORT jstring JNICALL FN(connectImageAppIcon)(JNIEnv *env, jobject self, jobject context,
                                                  jobject view, jstring url) {
    return show(env, view, utf(env, url));
}

/* The address of the full image, the very one that connectImageBig loads. */
JNIEXPORT jstring JNICALL FN(buildImageUrl)(JNIEnv *env, jobject self, jobject context, jstring path,
                                            jint serverId) {
    char *url = image_url(env, "wallpapers", path, serverId);
    if (url == NULL) return NULL;
    jstring address = (*env)->NewStringUTF(env, url);
    free(url);
    return address;
}
