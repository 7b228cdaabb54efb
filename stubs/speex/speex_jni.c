/*
 * Stands in for the app's native "speex" library (com.qb.qtranslator.qspeex.Speex, and the
 * SDK's com.tencent.translator.jni.Speex):
 * a JNI shim on Debian's libspeex, wideband (16 kHz, 320-sample frames).
 * One shared encoder and decoder state, as the Java class holds no handle. It also decodes
 * for the speech stand-in server (see the end of this file).
 */
#include <jni.h>
#include <string.h>
#include <speex/speex.h>

static void *enc_state;
static void *dec_state;
static SpeexBits enc_bits;
static SpeexBits dec_bits;
static int frame_size;

JNIEXPORT jint JNICALL Java_com_qb_qtranslator_qspeex_Speex_open(JNIEnv *env, jobject obj, jint compression) {
    int quality = compression;
    if (enc_state == NULL) {
        speex_bits_init(&enc_bits);
        speex_bits_init(&dec_bits);
        enc_state = speex_encoder_init(&speex_wb_mode);
        dec_state = speex_decoder_init(&speex_wb_mode);
        speex_encoder_ctl(enc_state, SPEEX_GET_FRAME_SIZE, &frame_size);
    }
    speex_encoder_ctl(enc_state, SPEEX_SET_QUALITY, &quality);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_qb_qtranslator_qspeex_Speex_getFrameSize(JNIEnv *env, jobject obj) {
    return frame_size;
}

JNIEXPORT jint JNICALL Java_com_qb_qtranslator_qspeex_Speex_encode(JNIEnv *env, jobject obj,
        jshortArray lin, jint offset, jbyteArray encoded, jint size) {
    jshort buffer[640];
    jbyte output[640];
    if (enc_state == NULL) return 0;
    jsize len = (*env)->GetArrayLength(env, lin);
    memset(buffer, 0, sizeof(buffer));
    int n = len - offset < frame_size ? len - offset : frame_size;
    if (n > 0) (*env)->GetShortArrayRegion(env, lin, offset, n, buffer);
    speex_bits_reset(&enc_bits);
    speex_encode_int(enc_state, buffer, &enc_bits);
    int max = (*env)->GetArrayLength(env, encoded);
    if (size < max) max = size;
    int written = speex_bits_write(&enc_bits, (char *) output, max);
    (*env)->SetByteArrayRegion(env, encoded, 0, written, output);
    return written;
}

JNIEXPORT jint JNICALL Java_com_qb_qtranslator_qspeex_Speex_decode(JNIEnv *env, jobject obj,
        jbyteArray encoded, jshortArray lin, jint size) {
    jbyte buffer[640];
    jshort output[640];
    if (dec_state == NULL || size > (jint) sizeof(buffer)) return 0;
    (*env)->GetByteArrayRegion(env, encoded, 0, size, buffer);
    speex_bits_read_from(&dec_bits, (char *) buffer, size);
    speex_decode_int(dec_state, &dec_bits, output);
    (*env)->SetShortArrayRegion(env, lin, 0, frame_size, output);
    return frame_size;
}

JNIEXPORT void JNICALL Java_com_qb_qtranslator_qspeex_Speex_close(JNIEnv *env, jobject obj) {
    if (enc_state == NULL) return;
    speex_encoder_destroy(enc_state);
    speex_decoder_destroy(dec_state);
    speex_bits_destroy(&enc_bits);
    speex_bits_destroy(&dec_bits);
    enc_state = NULL;
    dec_state = NULL;
}

/* The same codec for the SDK's com.tencent.translator.jni.Speex (same signatures, same state). */
JNIEXPORT jint JNICALL Java_com_tencent_translator_jni_Speex_open(JNIEnv *env, jobject obj, jint quality) {
    return Java_com_qb_qtranslator_qspeex_Speex_open(env, obj, quality);
}

JNIEXPORT jint JNICALL Java_com_tencent_translator_jni_Speex_encode(JNIEnv *env, jobject obj,
        jshortArray pcm, jint offset, jbyteArray encoded, jint size) {
    return Java_com_qb_qtranslator_qspeex_Speex_encode(env, obj, pcm, offset, encoded, size);
}

JNIEXPORT void JNICALL Java_com_tencent_translator_jni_Speex_close(JNIEnv *env, jobject obj) {
    Java_com_qb_qtranslator_qspeex_Speex_close(env, obj);
}

/*
 * For the speech stand-in server (stubserver.speech.SpeechAudio): decodes a stream of
 * speex wideband frames, each frame the byte size the encoder gives at the quality the app uses,
 * into 16 kHz PCM. Its own decoder state, apart from the app's.
 */
JNIEXPORT jshortArray JNICALL Java_stubserver_speech_SpeechAudio_decodeSpeex(JNIEnv *env, jclass cls,
        jbyteArray stream, jint quality) {
    SpeexBits bits;
    int fs = 0, bitrate = 0, q = quality;
    void *enc = speex_encoder_init(&speex_wb_mode);
    speex_encoder_ctl(enc, SPEEX_SET_QUALITY, &q);
    speex_encoder_ctl(enc, SPEEX_GET_FRAME_SIZE, &fs);
    speex_encoder_ctl(enc, SPEEX_GET_BITRATE, &bitrate);
    speex_encoder_destroy(enc);
    int frame_bytes = (bitrate / 50 + 7) / 8;
    jsize len = (*env)->GetArrayLength(env, stream);
    int frames = frame_bytes > 0 ? len / frame_bytes : 0;
    jshortArray out = (*env)->NewShortArray(env, frames * fs);
    if (frames == 0) return out;
    jbyte *in = (*env)->GetByteArrayElements(env, stream, NULL);
    void *dec = speex_decoder_init(&speex_wb_mode);
    speex_bits_init(&bits);
    jshort pcm[640];
    for (int i = 0; i < frames; i++) {
        speex_bits_read_from(&bits, (char *) in + i * frame_bytes, frame_bytes);
        speex_decode_int(dec, &bits, pcm);
        (*env)->SetShortArrayRegion(env, out, i * fs, fs, pcm);
    }
    speex_bits_destroy(&bits);
    speex_decoder_destroy(dec);
    (*env)->ReleaseByteArrayElements(env, stream, in, JNI_ABORT);
    return out;
}
