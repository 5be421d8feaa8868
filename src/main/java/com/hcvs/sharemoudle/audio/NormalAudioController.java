package com.hcvs.sharemoudle.audio;

/**
 * Audio capture through an encoder. The screen recorder holds a reference of this type but sends
 * raw PCM from MyAudioRecord instead.
 */
public class NormalAudioController {
}
