package com.ralravia.util.progress;

import java.util.Locale;

/**
 * Named kinds of long-running item and export operations, each with a lowercase key.
 */
public enum TaskType {

  ITEM_SET_DEDUPLICATING,
  ITEM_SET_ASSIGNING,

  EXPORT_ITEM_DISCOVERING,
  EXPORT_WORK_QUEUE,
  EXPORT_LOAD_FILE_SORTING,
  EXPORT_ITEM_PATHS_DISCOVERING,
  EXPORT_SELECTED_ITEM_SORTING,
  EXPORT_TOP_LEVEL_ITEM_DEDUPLICATING,

  ITEMS_ASSIGN_CUSTODIAN,
  ITEMS_UNASSIGN_CUSTODIAN,
  ITEMS_INCLUDE,
  ITEMS_EXCLUDE,
  ITEMS_ADD_TAG,
  ITEMS_REMOVE_TAG,
  ITEMS_ADD_CUSTOM_METADATA,
  ITEMS_REMOVE_CUSTOM_METADATA,
  ITEMS_APPLY_CUSTOM_METADATA_TEMPLATE,
  ;

  /**
   * Case-sensitive name lookup; unknown names throw IllegalArgumentException.
   */
  public static TaskType parse(String s) {
    return Enum.valueOf(TaskType.class, s);
  }

  public String getKey() {
    // Locale.ROOT keeps keys stable across locales, so ITEMS_ADD_TAG becomes items_add_tag.
    return name().toLowerCase(Locale.ROOT);
  }
}
