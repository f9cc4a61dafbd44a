/*
 * Extends the ranking screen with a character filter spinner that is built only once stage 26 has
 * been cleared. The spinner's two positions map to character values 0 and 2. setCharacter() stores
 * the chosen value in characterIndex and sets dirty. createTextMap() then sends that value under
 * the "character" key. Without the unlock, characterSelector stays null, and both setCharacter()
 * and layout() skip it.
 */
package app.ending;

import app.purchase.RankingScreen;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.ResourceStrings;
import jp.ne.valrevex.util.andr_applet.SpinnerWidget;
import jp.ne.valrevex.util.andr_applet.SyncMap;
import jp.ne.valrevex.util.andr_applet.ValueListener;
import jp.ne.valrevex.util.andr_applet.Widget2;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;

public class CharacterSelectScene extends RankingScreen
{
  private SpinnerWidget characterSelector;
  private SakuraBladeGame game2;
  /**
   * Character value sent with the request: 0 by default, or 2 after the second spinner entry is
   * chosen.
   */
  private int characterIndex;

  public CharacterSelectScene()
  {
  }

  @Override
  protected SyncMap<String, String> createTextMap() {
    SyncMap<String, String> map = new SyncMap<>();
    map.put("character", "" + characterIndex);
    return map;
  }

  /**
   * Ignored until the spinner exists. Index 2 selects spinner position 1, and any other index
   * selects position 0, so setCharacter(1) stores 1 but shows the first entry. Setting dirty marks
   * the screen for an update.
   */
  public void setCharacter(int index) {
    if (options1 == null || characterSelector == null) {
      return;
    }
    if (index == 2) {
      characterSelector.selectIndex(1);
    } else {
      characterSelector.selectIndex(0);
    }
    characterIndex = index;
    dirty = true;
  }

  @Override
  protected void initComponents()
  {
    super.initComponents();
    // The cast assumes the registered game is this game's own subclass.
    game2 = (SakuraBladeGame) GameRegistry.getGame();
    ResourceStrings overlay = GameRegistry.getScreen();
    boolean unlockedCharacter2 = game2.isStage26Cleared();
    // Returning here leaves characterSelector null, which is how setCharacter() and layout() know
    // the filter is absent.
    if (!unlockedCharacter2) {
      return;
    }
    SynchronizedList<String> items = new SynchronizedList<>();
    // The first entry joins the names for characters 0 and 1 with a full-width slash in Japanese
    // or " / " otherwise, so one spinner position covers both.
    items.append(overlay.getStringByName("character_0") + (game2.isJapanese() ? "／" : " / ") + overlay.getStringByName("character_1"));
    items.append(overlay.getStringByName("character_2"));
    characterSelector = new SpinnerWidget(items);
    characterSelector.setListener(new ValueListener() {
      @Override
      public void onValue(String item, int index) {
        // Index -1 means no selection and changes nothing. Position 1 maps back to character 2,
        // mirroring setCharacter().
        if (index == -1) {
          return;
        }
        if (index == 1) {
          setCharacter(2);
        } else {
          setCharacter(0);
        }
      }
    });
    // Kept hidden until layout() sizes and places it.
    characterSelector.setVisible(false);
    addSprite(characterSelector);
    relayout();
  }

  @Override
  protected void layout() {
    super.layout();
    SynchronizedList<Object> rowItems = new SynchronizedList<>();
    rowItems.append(picker2);
    if (characterSelector != null) {
      // The joined Japanese label needs the wider 340-pixel box, while other languages use 180.
      boolean isJapanese = GameRegistry.getOverlay().getStringByName("lang").equals("ja");
      characterSelector.setSize(isJapanese ? 340 : 180, 26);
      characterSelector.setVisible(true);
      rowItems.append(characterSelector);
    }
    rowItems.append(picker1);
    if (rowItems.size() != 0) {
      // Places picker2, the optional spinner, then picker1 in one row centred on the screen's
      // horizontal midpoint at y 90, with 20 pixels between widgets.
      Widget2.layoutRowCentered(game.getBaseDrawWidth() / 2, 90, 20, rowItems);
    }
  }
}
