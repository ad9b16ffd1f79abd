/*
 * Builds the built-in fallback ad plan for a page code. Each recognised code gets a fresh
 * AdPositionConfig holding two sources in a fixed order, a jinrisdk position and then a gdtsdk
 * position. A weight is appended right after each position, so the weights list stays
 * index-aligned with the positions list. All branches share the same app ids, app name and weights
 * and differ only in the slot id string; the open code also sets a remark. A code that matches no
 * branch, including null, yields null rather than an empty config, so callers must handle a
 * missing default.
 */
package com.android.ots.flavor;

import android.support.shadow.adloader.AdStrategyProvider;
import android.support.shadow.news.AdPosition;
import android.support.shadow.news.AdPositionConfig;

public final class AdSlotConfigProvider extends AdStrategyProvider {

  /**
   * App id passed to every jinrisdk position; GDT_APPID below does the same for every gdtsdk
   * position, so changing either one changes it for all page codes at once.
   */
  private static final String APP_ID = "YOUR_JINRI_APP_ID";
  private static final String GDT_APPID = "YOUR_GDT_APP_ID";
  /**
   * The same name is sent with every position from both sources.
   */
  private static final String APP_NAME = "SDK";

  @Override
  public final AdPositionConfig getDefaultStrategy(String pagecode) {

    // The config is created before the page code is checked; when no branch matches, it is
    // discarded and null is returned instead.
    AdPositionConfig positionConfig = new AdPositionConfig(pagecode);
    // Shared weights for all branches: every returned config ends up with exactly two weights,
    // 4000 at index 0 for jinrisdk and 3000 at index 1 for gdtsdk, which together sum to 7000.
    Integer jinriWeight = 4000;
    Integer gdtWeight = 3000;
    // Matching is exact and case-sensitive through String.equals. Because equals is called on the
    // literal, a null pagecode falls through every test without throwing. Since each code is a
    // distinct literal, the order of the branches does not change which one matches.
    if ("popfl".equals(pagecode)) {
      // Each position add is followed immediately by its weight add. Inserting a position without
      // its weight, or swapping the pair, would shift every later weight onto the wrong source.
      // The final argument 1 is the same in every position built here.
      positionConfig.positions.add(new AdPosition("jinrisdk", APP_ID, "YOUR_JINRI_SLOT_ID_POPFL", APP_NAME, 1));
      positionConfig.weights.add(jinriWeight);
      positionConfig.positions.add(new AdPosition("gdtsdk", GDT_APPID, "YOUR_GDT_SLOT_ID_POPFL", APP_NAME, 1));
      positionConfig.weights.add(gdtWeight);
    }  else if("popmp".equals(pagecode)){
      positionConfig.positions.add(new AdPosition("jinrisdk", APP_ID, "YOUR_JINRI_SLOT_ID_POPMP", APP_NAME, 1));
      positionConfig.weights.add(jinriWeight);
      positionConfig.positions.add(new AdPosition("gdtsdk", GDT_APPID, "YOUR_GDT_SLOT_ID_POPMP", APP_NAME, 1));
      positionConfig.weights.add(gdtWeight);
    } else if ("popcheckin".equals(pagecode)){
      positionConfig.positions.add(new AdPosition("jinrisdk", APP_ID, "YOUR_JINRI_SLOT_ID_POPCHECKIN", APP_NAME, 1));
      positionConfig.weights.add(jinriWeight);
      positionConfig.positions.add(new AdPosition("gdtsdk", GDT_APPID, "YOUR_GDT_SLOT_ID_POPCHECKIN", APP_NAME, 1));
      positionConfig.weights.add(gdtWeight);
    } else if ("poptask".equals(pagecode)){
      positionConfig.positions.add(new AdPosition("jinrisdk", APP_ID, "YOUR_JINRI_SLOT_ID_POPTASK", APP_NAME, 1));
      positionConfig.weights.add(jinriWeight);
      positionConfig.positions.add(new AdPosition("gdtsdk", GDT_APPID, "YOUR_GDT_SLOT_ID_POPTASK", APP_NAME, 1));
      positionConfig.weights.add(gdtWeight);
    } else if ("bighome".equals(pagecode)){
      positionConfig.positions.add(new AdPosition("jinrisdk", APP_ID, "YOUR_JINRI_SLOT_ID_BIGHOME", APP_NAME, 1));
      positionConfig.weights.add(jinriWeight);
      positionConfig.positions.add(new AdPosition("gdtsdk", GDT_APPID, "YOUR_GDT_SLOT_ID_BIGHOME", APP_NAME, 1));
      positionConfig.weights.add(gdtWeight);
    } else if ("bigweather".equals(pagecode)){
      positionConfig.positions.add(new AdPosition("jinrisdk", APP_ID, "YOUR_JINRI_SLOT_ID_BIGWEATHER", APP_NAME, 1));
      positionConfig.weights.add(jinriWeight);
      positionConfig.positions.add(new AdPosition("gdtsdk", GDT_APPID, "YOUR_GDT_SLOT_ID_BIGWEATHER", APP_NAME, 1));
      positionConfig.weights.add(gdtWeight);
    } else if ("popxf".equals(pagecode)){
      positionConfig.positions.add(new AdPosition("jinrisdk", APP_ID, "YOUR_JINRI_SLOT_ID_POPXF", APP_NAME, 1));
      positionConfig.weights.add(jinriWeight);
      positionConfig.positions.add(new AdPosition("gdtsdk", GDT_APPID, "YOUR_GDT_SLOT_ID_POPXF", APP_NAME, 1));
      positionConfig.weights.add(gdtWeight);
    } else if ("popcheckinjl".equals(pagecode)){
      // popcheckinjl is a separate code from popcheckin. equals compares whole strings, so the
      // shared prefix does not let either branch catch the other's code.
      positionConfig.positions.add(new AdPosition("jinrisdk", APP_ID, "YOUR_JINRI_SLOT_ID_POPCHECKINJL", APP_NAME, 1));
      positionConfig.weights.add(jinriWeight);
      positionConfig.positions.add(new AdPosition("gdtsdk", GDT_APPID, "YOUR_GDT_SLOT_ID_POPCHECKINJL", APP_NAME, 1));
      positionConfig.weights.add(gdtWeight);
    }else if ("popdk".equals(pagecode)){
      positionConfig.positions.add(new AdPosition("jinrisdk", APP_ID, "YOUR_JINRI_SLOT_ID_POPDK", APP_NAME, 1));
      positionConfig.weights.add(jinriWeight);
      positionConfig.positions.add(new AdPosition("gdtsdk", GDT_APPID, "YOUR_GDT_SLOT_ID_POPDK", APP_NAME, 1));
      positionConfig.weights.add(gdtWeight);
    }else if ("popdkacti".equals(pagecode)){
      positionConfig.positions.add(new AdPosition("jinrisdk", APP_ID, "YOUR_JINRI_SLOT_ID_POPDKACTI", APP_NAME, 1));
      positionConfig.weights.add(jinriWeight);
      positionConfig.positions.add(new AdPosition("gdtsdk", GDT_APPID, "YOUR_GDT_SLOT_ID_POPDKACTI", APP_NAME, 1));
      positionConfig.weights.add(gdtWeight);
    }else if ("bigundercheck".equals(pagecode)){
      positionConfig.positions.add(new AdPosition("jinrisdk", APP_ID, "YOUR_JINRI_SLOT_ID_BIGUNDERCHECK", APP_NAME, 1));
      positionConfig.weights.add(jinriWeight);
      positionConfig.positions.add(new AdPosition("gdtsdk", GDT_APPID, "YOUR_GDT_SLOT_ID_BIGUNDERCHECK", APP_NAME, 1));
      positionConfig.weights.add(gdtWeight);
    }else if ("poprealtime".equals(pagecode)){
      positionConfig.positions.add(new AdPosition("jinrisdk", APP_ID, "YOUR_JINRI_SLOT_ID_POPREALTIME", APP_NAME, 1));
      positionConfig.weights.add(jinriWeight);
      positionConfig.positions.add(new AdPosition("gdtsdk", GDT_APPID, "YOUR_GDT_SLOT_ID_POPREALTIME", APP_NAME, 1));
      positionConfig.weights.add(gdtWeight);
    }else if ("popweather".equals(pagecode)){
      positionConfig.positions.add(new AdPosition("jinrisdk", APP_ID, "YOUR_JINRI_SLOT_ID_POPWEATHER", APP_NAME, 1));
      positionConfig.weights.add(jinriWeight);
      positionConfig.positions.add(new AdPosition("gdtsdk", GDT_APPID, "YOUR_GDT_SLOT_ID_POPWEATHER", APP_NAME, 1));
      positionConfig.weights.add(gdtWeight);
    }else if ("poplhjcj".equals(pagecode)){
      positionConfig.positions.add(new AdPosition("jinrisdk", APP_ID, "YOUR_JINRI_SLOT_ID_POPLHJCJ", APP_NAME, 1));
      positionConfig.weights.add(jinriWeight);
      positionConfig.positions.add(new AdPosition("gdtsdk", GDT_APPID, "YOUR_GDT_SLOT_ID_POPLHJCJ", APP_NAME, 1));
      positionConfig.weights.add(gdtWeight);
    }else if ("poplhjbx".equals(pagecode)){
      positionConfig.positions.add(new AdPosition("jinrisdk", APP_ID, "YOUR_JINRI_SLOT_ID_POPLHJBX", APP_NAME, 1));
      positionConfig.weights.add(jinriWeight);
      positionConfig.positions.add(new AdPosition("gdtsdk", GDT_APPID, "YOUR_GDT_SLOT_ID_POPLHJBX", APP_NAME, 1));
      positionConfig.weights.add(gdtWeight);
    }else if ("open".equals(pagecode)){
      // The open code adds the same two sources as the other nineteen branches; it differs only in
      // the remark set after them.
      positionConfig.positions.add(new AdPosition("jinrisdk", APP_ID, "YOUR_JINRI_SLOT_ID_OPEN", APP_NAME, 1));
      positionConfig.weights.add(jinriWeight);
      positionConfig.positions.add(new AdPosition("gdtsdk", GDT_APPID, "YOUR_GDT_SLOT_ID_OPEN", APP_NAME, 1));
      positionConfig.weights.add(gdtWeight);
      // Only this branch sets remark; every other config keeps whatever value the AdPositionConfig
      // constructor leaves in it.
      positionConfig.remark = "1000000";
    }else if ("smallhomepage".equals(pagecode)){
      positionConfig.positions.add(new AdPosition("jinrisdk", APP_ID, "YOUR_JINRI_SLOT_ID_SMALLHOMEPAGE", APP_NAME, 1));
      positionConfig.weights.add(jinriWeight);
      positionConfig.positions.add(new AdPosition("gdtsdk", GDT_APPID, "YOUR_GDT_SLOT_ID_SMALLHOMEPAGE", APP_NAME, 1));
      positionConfig.weights.add(gdtWeight);
    }else if ("bigsecondcp".equals(pagecode)){
      positionConfig.positions.add(new AdPosition("jinrisdk", APP_ID, "YOUR_JINRI_SLOT_ID_BIGSECONDCP", APP_NAME, 1));
      positionConfig.weights.add(jinriWeight);
      positionConfig.positions.add(new AdPosition("gdtsdk", GDT_APPID, "YOUR_GDT_SLOT_ID_BIGSECONDCP", APP_NAME, 1));
      positionConfig.weights.add(gdtWeight);
    }else if ("popcjacti".equals(pagecode)){
      positionConfig.positions.add(new AdPosition("jinrisdk", APP_ID, "YOUR_JINRI_SLOT_ID_POPCJACTI", APP_NAME, 1));
      positionConfig.weights.add(jinriWeight);
      positionConfig.positions.add(new AdPosition("gdtsdk", GDT_APPID, "YOUR_GDT_SLOT_ID_POPCJACTI", APP_NAME, 1));
      positionConfig.weights.add(gdtWeight);
    } else if ("bigactive".equals(pagecode)) {
      positionConfig.positions.add(new AdPosition("jinrisdk", APP_ID, "YOUR_JINRI_SLOT_ID_BIGACTIVE", APP_NAME, 1));
      positionConfig.weights.add(jinriWeight);
      positionConfig.positions.add(new AdPosition("gdtsdk", GDT_APPID, "YOUR_GDT_SLOT_ID_BIGACTIVE", APP_NAME, 1));
      positionConfig.weights.add(gdtWeight);
    }else {
      // Unknown page codes return null, so the caller can tell "no built-in default" apart from a
      // real config. Every non-null result holds exactly two positions and two weights.
      return null;
    }
    return positionConfig;
  }
}
