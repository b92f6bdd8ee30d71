package com.obrovan.data.live.config;

import androidx.annotation.Keep;

/**
 * The mic icons and effects of one challenge gift type (config gold_mic_source): the open and
 * closed mic icon, and the effect of an audio mic, an audio stage mic, a video stage mic and an
 * audience mic.
 */
@Keep
public class MicSourceBean {
  private String mic_open;
  private String mic_close;
  private String audio_mic;
  private String audio_stage;
  private String video_stage;
  private String audience_mic;

  public String getMic_open() {
    return mic_open;
  }

  public String getMic_close() {
    return mic_close;
  }

  public String getAudio_mic() {
    return audio_mic;
  }

  public String getAudio_stage() {
    return audio_stage;
  }

  public String getVideo_stage() {
    return video_stage;
  }

  public String getAudience_mic() {
    return audience_mic;
  }
}
