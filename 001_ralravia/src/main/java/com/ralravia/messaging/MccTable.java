/*
 * Looks up facts about a mobile country code in a fixed table built once when the class loads: a
 * two-letter country code, an optional language code and how many digits the mobile network code
 * takes. The static block fills ENTRIES and then sorts it by mcc, and each public getter goes
 * through findEntry, which binary-searches that sorted list with a probe entry. Lookups that miss
 * fall back to defaults: an empty country, a null language and two network code digits.
 */
package com.ralravia.messaging;

import java.util.ArrayList;
import java.util.Collections;

public final class MccTable {
  final static String MCC_TABLE_NAME = "MccTable";

  /**
   * One table row; ordering, and so the binary search, looks only at mcc, and country, mncDigits
   * and language play no part in comparison.
   */
  static class MccEntry implements Comparable<MccEntry> {
    int mcc;
    String country;
    /**
     * Digit count of the network code that follows the mcc; every row in this table holds 2 or 3.
     */
    int mncDigits;
    /**
     * Null for rows built with the three-argument constructor; the 302 row holds an empty string
     * instead, which getLanguage returns as is.
     */
    String language;
  
    MccEntry(int mcc, String country, int mncDigits) {
      // Leaves language null, so getLanguage reports no language for such rows, the same answer it
      // gives for an mcc that is not in the table.
      this(mcc, country, mncDigits, null);
    }
  
    MccEntry(int mcc, String countryIso, int mncDigits, String language) {
      this.mcc = mcc;
      this.country = countryIso;
      this.mncDigits = mncDigits;
      this.language = language;
    }
  
    public int compareByMcc(MccEntry other) {
      // The sign of the difference orders rows by ascending mcc, e.g. 202 against 204 gives -2;
      // three-digit codes keep the subtraction far from int overflow.
      return this.mcc - other.mcc;
    }
  
    @Override
    public int compareTo(MccEntry other) {
      // Delegates to compareByMcc so Collections.sort and Collections.binarySearch agree on one
      // order.
      return compareByMcc(other);
    }
  }
  
  /**
   * Returns the row for mcc or null; correct only while ENTRIES stays sorted by mcc, so rows added
   * after the static block without sorting again could be missed even when present.
   */
  private static MccEntry findEntry(int mcc) {
    // Only mcc matters to compareTo, so the probe's null country and zero digit count never affect
    // the search.
    MccEntry target = new MccEntry(mcc, null, 0);
    int site = Collections.binarySearch(ENTRIES, target);
    // binarySearch returns a negative insertion point on a miss, e.g. 201 gives -1 because it
    // would sit before 202, and that maps to null.
    return site < 0 ? null : ENTRIES.get(site);
  }
  
  public static String getCountry(int mcc) {
    MccEntry entry = findEntry(mcc);
    // Empty string rather than null for an unknown mcc: getCountry(202) returns gr,
    // getCountry(999) returns an empty string.
    return entry == null ? "" : entry.country;
  }
  
  public static String getLanguage(int mcc) {
    MccEntry entry = findEntry(mcc);
    // Null both for an unknown mcc and for a known row without a language, so callers cannot tell
    // the two apart; 204 gives nl while 202 and 999 both give null.
    return entry == null ? null : entry.language;
  }
  
  /**
  * Find the number of digits for mnc
  *
  * @param mcc the mobile country code
  * @return number of digits for mnc in given country; 2 for default val
  */
  public static int getMncDigits(int mcc) {
    MccEntry entry = findEntry(mcc);
    // For example 310 returns its stored 3, while 999 misses and takes the default.
    return entry == null ? 2 : entry.mncDigits;
  }

  /**
   * Package-visible and mutable; the static block below must finish, including its sort, before
   * lookups are right, and 240 is only the starting capacity for the 234 rows it adds.
   */
  static ArrayList<MccEntry> ENTRIES = new ArrayList<>(240);

  static {
    // Each row gives the mcc, country code, network code digit count and, for some, a language
    // code; rows are written in ascending mcc order.
    ENTRIES.add(new MccEntry(202, "gr" , 2));
    ENTRIES.add(new MccEntry(204, "nl" , 2, "nl"));
    ENTRIES.add(new MccEntry(206, "be" , 2));
    ENTRIES.add(new MccEntry(208, "fr" , 2, "fr"));
    ENTRIES.add(new MccEntry(212, "mc" , 2));
    ENTRIES.add(new MccEntry(213, "ad" , 2));
    ENTRIES.add(new MccEntry(214, "es" , 2, "es"));
    ENTRIES.add(new MccEntry(216, "hu" , 2));
    ENTRIES.add(new MccEntry(218, "ba" , 2));
    ENTRIES.add(new MccEntry(219, "hr" , 2));
    ENTRIES.add(new MccEntry(220, "rs" , 2));
    ENTRIES.add(new MccEntry(222, "it" , 2, "it"));
    ENTRIES.add(new MccEntry(225, "va" , 2, "it"));
    ENTRIES.add(new MccEntry(226, "ro" , 2));
    ENTRIES.add(new MccEntry(228, "ch" , 2, "de"));
    ENTRIES.add(new MccEntry(230, "cz" , 2, "cs"));
    ENTRIES.add(new MccEntry(231, "sk" , 2));
    ENTRIES.add(new MccEntry(232, "at" , 2, "de"));
    ENTRIES.add(new MccEntry(234, "gb" , 2, "en"));
    ENTRIES.add(new MccEntry(235, "gb" , 2, "en"));
    ENTRIES.add(new MccEntry(238, "dk" , 2));
    ENTRIES.add(new MccEntry(240, "se" , 2));
    ENTRIES.add(new MccEntry(242, "no" , 2));
    ENTRIES.add(new MccEntry(244, "fi" , 2));
    ENTRIES.add(new MccEntry(246, "lt" , 2));
    ENTRIES.add(new MccEntry(247, "lv" , 2));
    ENTRIES.add(new MccEntry(248, "ee" , 2));
    ENTRIES.add(new MccEntry(250, "ru" , 2));
    ENTRIES.add(new MccEntry(255, "ua" , 2));
    ENTRIES.add(new MccEntry(257, "by" , 2));
    ENTRIES.add(new MccEntry(259, "md" , 2));
    ENTRIES.add(new MccEntry(260, "pl" , 2));
    ENTRIES.add(new MccEntry(262, "de" , 2, "de"));
    ENTRIES.add(new MccEntry(266, "gi" , 2));
    ENTRIES.add(new MccEntry(268, "pt" , 2));
    ENTRIES.add(new MccEntry(270, "lu" , 2));
    ENTRIES.add(new MccEntry(272, "ie" , 2, "en"));
    ENTRIES.add(new MccEntry(274, "is" , 2));
    ENTRIES.add(new MccEntry(276, "al" , 2));
    ENTRIES.add(new MccEntry(278, "mt" , 2));
    ENTRIES.add(new MccEntry(280, "cy" , 2));
    ENTRIES.add(new MccEntry(282, "ge" , 2));
    ENTRIES.add(new MccEntry(283, "am" , 2));
    ENTRIES.add(new MccEntry(284, "bg" , 2));
    ENTRIES.add(new MccEntry(286, "tr" , 2));
    ENTRIES.add(new MccEntry(288, "fo" , 2));
    ENTRIES.add(new MccEntry(289, "ge" , 2));
    ENTRIES.add(new MccEntry(290, "gl" , 2));
    ENTRIES.add(new MccEntry(292, "sm" , 2));
    ENTRIES.add(new MccEntry(293, "si" , 2));
    ENTRIES.add(new MccEntry(294, "mk" , 2));
    ENTRIES.add(new MccEntry(295, "li" , 2));
    ENTRIES.add(new MccEntry(297, "me" , 2));
    // Empty language string rather than null, so getLanguage(302) returns an empty string, not
    // null.
    ENTRIES.add(new MccEntry(302, "ca" , 3, ""));
    ENTRIES.add(new MccEntry(308, "pm" , 2));
    // Codes 310 through 316 share one country and language and all take three-digit network codes.
    ENTRIES.add(new MccEntry(310, "us" , 3, "en"));
    ENTRIES.add(new MccEntry(311, "us" , 3, "en"));
    ENTRIES.add(new MccEntry(312, "us" , 3, "en"));
    ENTRIES.add(new MccEntry(313, "us" , 3, "en"));
    ENTRIES.add(new MccEntry(314, "us" , 3, "en"));
    ENTRIES.add(new MccEntry(315, "us" , 3, "en"));
    ENTRIES.add(new MccEntry(316, "us" , 3, "en"));
    ENTRIES.add(new MccEntry(330, "pr" , 2));
    ENTRIES.add(new MccEntry(332, "vi" , 2));
    ENTRIES.add(new MccEntry(334, "mx" , 3));
    ENTRIES.add(new MccEntry(338, "jm" , 3));
    ENTRIES.add(new MccEntry(340, "gp" , 2)); //guadaloupe
    ENTRIES.add(new MccEntry(342, "bb" , 3));
    ENTRIES.add(new MccEntry(344, "ag" , 3));
    ENTRIES.add(new MccEntry(346, "ky" , 3));
    ENTRIES.add(new MccEntry(348, "vg" , 3));
    ENTRIES.add(new MccEntry(350, "bm" , 2));
    ENTRIES.add(new MccEntry(352, "gd" , 2));
    ENTRIES.add(new MccEntry(354, "ms" , 2));
    ENTRIES.add(new MccEntry(356, "kn" , 2));
    ENTRIES.add(new MccEntry(358, "lc" , 2));
    ENTRIES.add(new MccEntry(360, "vc" , 2));
    ENTRIES.add(new MccEntry(362, "nl" , 2)); // Bonaire, Sint Eustatius and Saba
    ENTRIES.add(new MccEntry(363, "aw" , 2));
    ENTRIES.add(new MccEntry(364, "bs" , 2));
    ENTRIES.add(new MccEntry(365, "ai" , 3));
    ENTRIES.add(new MccEntry(366, "dm" , 2));
    ENTRIES.add(new MccEntry(368, "cu" , 2));
    ENTRIES.add(new MccEntry(370, "do" , 2));
    ENTRIES.add(new MccEntry(372, "ht" , 2));
    ENTRIES.add(new MccEntry(374, "tt" , 2));
    ENTRIES.add(new MccEntry(376, "tc" , 2)); // Turks and Caicos Islands
    ENTRIES.add(new MccEntry(400, "az" , 2));
    ENTRIES.add(new MccEntry(401, "kz" , 2));
    ENTRIES.add(new MccEntry(402, "bt" , 2));
    ENTRIES.add(new MccEntry(404, "in" , 2));
    ENTRIES.add(new MccEntry(405, "in" , 2));
    ENTRIES.add(new MccEntry(410, "pk" , 2));
    ENTRIES.add(new MccEntry(412, "af" , 2));
    ENTRIES.add(new MccEntry(413, "lk" , 2));
    ENTRIES.add(new MccEntry(414, "mm" , 2));
    ENTRIES.add(new MccEntry(415, "lb" , 2));
    ENTRIES.add(new MccEntry(416, "jo" , 2));
    ENTRIES.add(new MccEntry(417, "sy" , 2));
    ENTRIES.add(new MccEntry(418, "iq" , 2));
    ENTRIES.add(new MccEntry(419, "kw" , 2));
    ENTRIES.add(new MccEntry(420, "sa" , 2));
    ENTRIES.add(new MccEntry(421, "ye" , 2));
    ENTRIES.add(new MccEntry(422, "om" , 2));
    ENTRIES.add(new MccEntry(423, "ps" , 2));
    ENTRIES.add(new MccEntry(424, "ae" , 2));
    ENTRIES.add(new MccEntry(425, "il" , 2));
    ENTRIES.add(new MccEntry(426, "bh" , 2));
    ENTRIES.add(new MccEntry(427, "qa" , 2));
    ENTRIES.add(new MccEntry(428, "mn" , 2));
    ENTRIES.add(new MccEntry(429, "np" , 2));
    ENTRIES.add(new MccEntry(430, "ae" , 2));
    ENTRIES.add(new MccEntry(431, "ae" , 2));
    ENTRIES.add(new MccEntry(432, "ir" , 2));
    ENTRIES.add(new MccEntry(434, "uz" , 2));
    ENTRIES.add(new MccEntry(436, "tj" , 2));
    ENTRIES.add(new MccEntry(437, "kg" , 2));
    ENTRIES.add(new MccEntry(438, "tm" , 2));
    ENTRIES.add(new MccEntry(440, "jp" , 2, "ja"));
    ENTRIES.add(new MccEntry(441, "jp" , 2, "ja"));
    ENTRIES.add(new MccEntry(450, "kr" , 2, "ko"));
    ENTRIES.add(new MccEntry(452, "vn" , 2));
    ENTRIES.add(new MccEntry(454, "hk" , 2));
    ENTRIES.add(new MccEntry(455, "mo" , 2));
    ENTRIES.add(new MccEntry(456, "kh" , 2));
    ENTRIES.add(new MccEntry(457, "la" , 2));
    ENTRIES.add(new MccEntry(460, "cn" , 2, "zh"));
    ENTRIES.add(new MccEntry(461, "cn" , 2, "zh"));
    ENTRIES.add(new MccEntry(466, "tw" , 2));
    ENTRIES.add(new MccEntry(467, "kp" , 2));
    ENTRIES.add(new MccEntry(470, "bd" , 2));
    ENTRIES.add(new MccEntry(472, "mv" , 2));
    ENTRIES.add(new MccEntry(502, "my" , 2));
    ENTRIES.add(new MccEntry(505, "au" , 2, "en"));
    ENTRIES.add(new MccEntry(510, "id" , 2));
    ENTRIES.add(new MccEntry(514, "tl" , 2));
    ENTRIES.add(new MccEntry(515, "ph" , 2));
    ENTRIES.add(new MccEntry(520, "th" , 2));
    ENTRIES.add(new MccEntry(525, "sg" , 2, "en"));
    ENTRIES.add(new MccEntry(528, "bn" , 2));
    ENTRIES.add(new MccEntry(530, "nz" , 2, "en"));
    ENTRIES.add(new MccEntry(534, "mp" , 2));
    ENTRIES.add(new MccEntry(535, "gu" , 2));
    ENTRIES.add(new MccEntry(536, "nr" , 2));
    ENTRIES.add(new MccEntry(537, "pg" , 2));
    ENTRIES.add(new MccEntry(539, "to" , 2));
    ENTRIES.add(new MccEntry(540, "sb" , 2));
    ENTRIES.add(new MccEntry(541, "vu" , 2));
    ENTRIES.add(new MccEntry(542, "fj" , 2));
    ENTRIES.add(new MccEntry(543, "wf" , 2));
    ENTRIES.add(new MccEntry(544, "as" , 2));
    ENTRIES.add(new MccEntry(545, "ki" , 2));
    ENTRIES.add(new MccEntry(546, "nc" , 2));
    ENTRIES.add(new MccEntry(547, "pf" , 2));
    ENTRIES.add(new MccEntry(548, "ck" , 2));
    ENTRIES.add(new MccEntry(549, "ws" , 2));
    ENTRIES.add(new MccEntry(550, "fm" , 2));
    ENTRIES.add(new MccEntry(551, "mh" , 2));
    ENTRIES.add(new MccEntry(552, "pw" , 2));
    ENTRIES.add(new MccEntry(602, "eg" , 2));
    ENTRIES.add(new MccEntry(603, "dz" , 2));
    ENTRIES.add(new MccEntry(604, "ma" , 2));
    ENTRIES.add(new MccEntry(605, "tn" , 2));
    ENTRIES.add(new MccEntry(606, "ly" , 2));
    ENTRIES.add(new MccEntry(607, "gm" , 2));
    ENTRIES.add(new MccEntry(608, "sn" , 2));
    ENTRIES.add(new MccEntry(609, "mr" , 2));
    ENTRIES.add(new MccEntry(610, "ml" , 2));
    ENTRIES.add(new MccEntry(611, "gn" , 2));
    ENTRIES.add(new MccEntry(612, "ci" , 2));
    ENTRIES.add(new MccEntry(613, "bf" , 2));
    ENTRIES.add(new MccEntry(614, "ne" , 2));
    ENTRIES.add(new MccEntry(615, "tg" , 2));
    ENTRIES.add(new MccEntry(616, "bj" , 2));
    ENTRIES.add(new MccEntry(617, "mu" , 2));
    ENTRIES.add(new MccEntry(618, "lr" , 2));
    ENTRIES.add(new MccEntry(619, "sl" , 2));
    ENTRIES.add(new MccEntry(620, "gh" , 2));
    ENTRIES.add(new MccEntry(621, "ng" , 2));
    ENTRIES.add(new MccEntry(622, "td" , 2));
    ENTRIES.add(new MccEntry(623, "cf" , 2));
    ENTRIES.add(new MccEntry(624, "cm" , 2));
    ENTRIES.add(new MccEntry(625, "cv" , 2));
    ENTRIES.add(new MccEntry(626, "st" , 2));
    ENTRIES.add(new MccEntry(627, "gq" , 2));
    ENTRIES.add(new MccEntry(628, "ga" , 2));
    ENTRIES.add(new MccEntry(629, "cg" , 2));
    ENTRIES.add(new MccEntry(630, "cd" , 2));
    ENTRIES.add(new MccEntry(631, "ao" , 2));
    ENTRIES.add(new MccEntry(632, "gw" , 2));
    ENTRIES.add(new MccEntry(633, "sc" , 2));
    ENTRIES.add(new MccEntry(634, "sd" , 2));
    ENTRIES.add(new MccEntry(635, "rw" , 2));
    ENTRIES.add(new MccEntry(636, "et" , 2));
    ENTRIES.add(new MccEntry(637, "so" , 2));
    ENTRIES.add(new MccEntry(638, "dj" , 2));
    ENTRIES.add(new MccEntry(639, "ke" , 2));
    ENTRIES.add(new MccEntry(640, "tz" , 2));
    ENTRIES.add(new MccEntry(641, "ug" , 2));
    ENTRIES.add(new MccEntry(642, "bi" , 2));
    ENTRIES.add(new MccEntry(643, "mz" , 2));
    ENTRIES.add(new MccEntry(645, "zm" , 2));
    ENTRIES.add(new MccEntry(646, "mg" , 2));
    ENTRIES.add(new MccEntry(647, "re" , 2));
    ENTRIES.add(new MccEntry(648, "zw" , 2));
    ENTRIES.add(new MccEntry(649, "na" , 2));
    ENTRIES.add(new MccEntry(650, "mw" , 2));
    ENTRIES.add(new MccEntry(651, "ls" , 2));
    ENTRIES.add(new MccEntry(652, "bw" , 2));
    ENTRIES.add(new MccEntry(653, "sz" , 2));
    ENTRIES.add(new MccEntry(654, "km" , 2));
    ENTRIES.add(new MccEntry(655, "za" , 2, "en"));
    ENTRIES.add(new MccEntry(657, "er" , 2));
    ENTRIES.add(new MccEntry(702, "bz" , 2));
    ENTRIES.add(new MccEntry(704, "gt" , 2));
    ENTRIES.add(new MccEntry(706, "sv" , 2));
    ENTRIES.add(new MccEntry(708, "hn" , 3));
    ENTRIES.add(new MccEntry(710, "ni" , 2));
    ENTRIES.add(new MccEntry(712, "cr" , 2));
    ENTRIES.add(new MccEntry(714, "pa" , 2));
    ENTRIES.add(new MccEntry(716, "pe" , 2));
    ENTRIES.add(new MccEntry(722, "ar" , 3));
    ENTRIES.add(new MccEntry(724, "br" , 2));
    ENTRIES.add(new MccEntry(730, "cl" , 2));
    ENTRIES.add(new MccEntry(732, "co" , 3));
    ENTRIES.add(new MccEntry(734, "ve" , 2));
    ENTRIES.add(new MccEntry(736, "bo" , 2));
    ENTRIES.add(new MccEntry(738, "gy" , 2));
    ENTRIES.add(new MccEntry(740, "ec" , 2));
    ENTRIES.add(new MccEntry(742, "gf" , 2)); // French Guiana
    ENTRIES.add(new MccEntry(744, "py" , 2));
    ENTRIES.add(new MccEntry(746, "sr" , 2));
    ENTRIES.add(new MccEntry(748, "uy" , 2));
    ENTRIES.add(new MccEntry(750, "fk" , 2));
    // Sorting by mcc keeps the binary search in findEntry valid whatever order rows are added in;
    // the rows above are already ascending, so for this list the sort keeps their order.
    Collections.sort(ENTRIES);
  }
  
}
