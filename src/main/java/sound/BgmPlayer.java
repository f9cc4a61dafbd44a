/*
 * Plays named raw resources as background music through at most one MediaPlayer, created in play()
 * when none exists and released in stop(). The name and loop flag stay in current and looping, so
 * play() with no arguments can rebuild the player after a stop. enabled, suspended and
 * playingWhenSuspended decide whether anything sounds, and a main-looper Handler carries the
 * delayed fade steps. The methods that touch the player are synchronized. Each one that starts,
 * stops or fades first clears pending fade callbacks, so an older fade cannot act on newer
 * playback.
 */
package sound;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Background music from res/raw, one MediaPlayer at a time. The current track is kept after
 * stop(), so play() starts it again; reset() forgets it.
 */
public class BgmPlayer {
  /** fadeOut lowers the volume in this many steps, one every FADE_STEP_MILLIS. */
  private static final int FADE_STEPS = 10;
  private static final int FADE_STEP_MILLIS = 100;

  private Context context;
  /**
   * This maps a track name to a raw resource id. A name must be loaded before play, or play
   * returns without sound.
   */
  private Map<String, Integer> trackIds = new HashMap<String, Integer>();
  private MediaPlayer player;
  private String current;
  private boolean looping;
  private boolean enabled = true;
  private boolean suspended;
  /**
   * This records whether suspending actually paused something, so lifting the suspension does not
   * start a track that was stopped or never playing.
   */
  private boolean playingWhenSuspended;
  private Handler handler = new Handler(Looper.getMainLooper());

  public BgmPlayer(Context context) {
    this.context = context;
  }

  public void load(String name, int rawId) {
    trackIds.put(name, rawId);
  }

  public synchronized void play(String name, boolean loop) {
    // The old player is released first, because play() reuses any non-null player. Without this,
    // the previous track would keep playing under the new name.
    stop();
    current = name;
    looping = loop;
    play();
  }

  public void playOnce(String name) {
    play(name, false);
  }

  /**
   * Starts or resumes the current track at full volume. Nothing plays while disabled.
   */
  public synchronized void play() {
    // This cancels a fade in progress; otherwise its later steps would lower or stop the track
    // just started.
    handler.removeCallbacksAndMessages(null);
    suspended = false;
    playingWhenSuspended = false;
    if (!enabled || current == null || !trackIds.containsKey(current)) {
      return;
    }
    if (player == null) {
      player = MediaPlayer.create(context, trackIds.get(current));
      // create gives null when the track cannot be prepared.
      if (player == null) {
        return;
      }
      player.setLooping(looping);
    }
    // Full volume is restored in case an earlier fade was cut off partway.
    player.setVolume(1, 1);
    player.start();
  }

  public synchronized void stop() {
    handler.removeCallbacksAndMessages(null);
    playingWhenSuspended = false;
    if (player != null) {
      player.stop();
      player.release();
      player = null;
    }
  }

  /**
   * Stops and forgets the current track, so play() has nothing to resume until play(name, loop).
   */
  public synchronized void reset() {
    stop();
    current = null;
  }

  /**
   * Lowers the volume to silence over FADE_STEPS * FADE_STEP_MILLIS ms, then stops.
   */
  public synchronized void fadeOut() {
    handler.removeCallbacksAndMessages(null);
    for (int i = 1; i <= FADE_STEPS; i++) {
      // Step i sets the volume to 1 - i / 10: 0.9 at 100 ms down to 0 at 1000 ms. At that last
      // step, stop() is called instead.
      final float volume = 1f - (float) i / FADE_STEPS;
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          // The steps run on the main looper, so they take the same lock as the public methods
          // before reading player.
          synchronized (BgmPlayer.this) {
            if (player == null) {
              return;
            }
            if (volume <= 0) {
              stop();
            } else {
              player.setVolume(volume, volume);
            }
          }
        }
      }, (long) i * FADE_STEP_MILLIS);
    }
  }

  public boolean isEnabled() {
    return enabled;
  }

  /**
   * Disabling stops the player. Re-enabling does not restart it; a later play() is needed.
   */
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
    if (!enabled) {
      stop();
    }
  }

  /**
   * Suspending pauses the track if it is playing; lifting the suspension resumes it.
   */
  public synchronized void setSuspended(boolean suspend) {
    if (suspend == suspended) {
      return;
    }
    suspended = suspend;
    if (suspend) {
      playingWhenSuspended = (player != null && player.isPlaying());
      if (playingWhenSuspended) {
        player.pause();
      }
    } else if (playingWhenSuspended && player != null) {
      playingWhenSuspended = false;
      player.start();
    }
  }
}
