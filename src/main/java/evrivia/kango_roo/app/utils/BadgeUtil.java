/*
 * Keeps the set of group ids marked as updated, stored as JSON in one preference. Adding or
 * removing reads the whole set, changes it and writes all of it back. While shift auto-update is
 * on, the size reads as 0 and isUpdated as false, whatever is stored.
 */
package evrivia.kango_roo.app.utils;

import com.google.gson.reflect.TypeToken;

import java.util.HashSet;

public class BadgeUtil {

  private BadgeUtil() {
  }

  /**
   * Adding creates the set when none is stored. Removing from an absent set still writes the
   * result back. Adding an id that is already present leaves the set unchanged.
   */
  private static void updateGroups(int groupId, boolean isAdd) {
    HashSet<Integer> groups = getUpdateGroups();
    if (isAdd) {
      if (groups == null) {
        groups = new HashSet<>();
      }
      groups.add(groupId);
    } else if (groups != null) {
      groups.remove(groupId);
    }
    PrefUtils.getPrefs().update_groups().put(JsonUtil.serialize(groups));
  }

  public static void addUpdateGroups(int groupId) {
    updateGroups(groupId, true);
  }

  public static void removeUpdateGroups(int groupId) {
    updateGroups(groupId, false);
  }

  /**
   * Delete all
   */
  public static void removeUpdateGroups() {
    // Removes the preference entirely rather than storing an empty set.
    PrefUtils.getPrefs().update_groups().remove();
  }

  public static int getUpdateGroupsSize() {
    if (Utils.getShiftAutoUpdate()) {
      return 0;
    }
    final HashSet<Integer> groups = getUpdateGroups();
    return groups != null ? groups.size() : 0;
  }

  public static boolean isUpdated(int groupId) {
    if (Utils.getShiftAutoUpdate()) {
      return false;
    }
    final HashSet<Integer> groups = getUpdateGroups();

    return groups != null && groups.contains(groupId);
  }

  /**
   * The TypeToken keeps the HashSet<Integer> element type for parsing. Every caller treats a null
   * result as an empty set.
   */
  private static HashSet<Integer> getUpdateGroups() {
    return JsonUtil.parse(PrefUtils.getPrefs().update_groups().get(),
        new TypeToken<HashSet<Integer>>() {
        }.getType());
  }

}
