/*
 * Public static string arrays of identifiers, held as constants for use elsewhere in the game.
 */
package jp.ne.valrevex.android.game.sakura_blade;

public final class GameConstants {
    public static final String[] achievementIds = {"sakura_blade_max_charge_level_n",
            "sakura_blade_full_charge",
            "sakura_blade_special_no_damage",
            "sakura_blade_donation_low",
            "sakura_blade_donation_middle",
            "sakura_blade_donation_high"};
    /**
     * The first three entries of achievementIds in the same order; change both arrays together
     * when one of these ids changes.
     */
    public static final String[] basicAchievementIds = {
            "sakura_blade_max_charge_level_n",
            "sakura_blade_full_charge",
            "sakura_blade_special_no_damage"};
    /**
     * Three short codes, as many entries as basicAchievementIds.
     */
    public static final String[] otherIds = {"sfmava", "flcava", "ndmava"};
}
