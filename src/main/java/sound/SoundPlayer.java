/*
 * Maps names to SoundPool sample ids. load queues a raw resource into a pool that plays up to
 * eight streams at once with game audio attributes, and it records the returned id. play looks
 * that id up and plays the sample a single time at full volume. release frees the pool and clears
 * the names.
 */
package sound;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

/**
 * Short sound effects from res/raw, played through one SoundPool under the names given to load.
 */
public class SoundPlayer {
  private Context context;
  private SoundPool pool;
  private Map<String, Integer> soundIds = new HashMap<String, Integer>();
  private boolean enabled = true;

  public SoundPlayer(Context context) {
    this.context = context;
    AudioAttributes attributes = new AudioAttributes.Builder()
        .setUsage(AudioAttributes.USAGE_GAME)
        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
        .build();
    pool = new SoundPool.Builder().setMaxStreams(8).setAudioAttributes(attributes).build();
  }

  public void load(String name, int rawId) {
    // SoundPool loads samples asynchronously, so a play call made before the load finishes may
    // produce no sound. Loading the same name again replaces its id.
    soundIds.put(name, pool.load(context, rawId, 1));
  }

  /**
   * Plays the named sound once. Nothing plays while disabled or for a name never loaded.
   */
  public void play(String name) {
    Integer id = soundIds.get(name);
    if (!enabled || id == null) {
      return;
    }
    // The arguments are left and right volume 1, priority 1, loop 0 so the sample plays once, and
    // rate 1.
    pool.play(id, 1, 1, 1, 0, 1);
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void release() {
    pool.release();
    soundIds.clear();
  }
}
