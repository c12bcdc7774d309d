/*
 * Turns an inflated layout into its generated binding object for nine layouts of the app. The
 * static SparseIntArray turns an R.layout id into a small local constant that picks a switch
 * branch. That branch then checks the root view's tag string before building the binding class.
 * getLayoutId runs the other way, from such a tag string back to the R.layout id, and
 * convertBrIdToString names the property ids declared in BR. collectDependencies gives the
 * framework the library module's mapper as a further mapper.
 */
package com.zalmelix.gamebox;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.zalmelix.gamebox.databinding.ActivityBillBindingImpl;
import com.zalmelix.gamebox.databinding.ActivityForgetPwdBindingImpl;
import com.zalmelix.gamebox.databinding.ActivityGameDetailBindingImpl;
import com.zalmelix.gamebox.databinding.ActivityServerBindingImpl;
import com.zalmelix.gamebox.databinding.ActivityTestBindingImpl;
import com.zalmelix.gamebox.databinding.ActivityTestDownloadListBindingImpl;
import com.zalmelix.gamebox.databinding.ActivityVipBindingImpl;
import com.zalmelix.gamebox.databinding.FragmentGameBindingImpl;
import com.zalmelix.gamebox.databinding.ItemTaskBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids run from 1 to 9 and never use 0, because SparseIntArray.get returns 0 for an absent
   * key and getDataBinder reads 0 as an unmapped layout.
   */
  private static final int LAYOUT_ACTIVITYBILL = 1;

  private static final int LAYOUT_ACTIVITYFORGETPWD = 2;

  private static final int LAYOUT_ACTIVITYGAMEDETAIL = 3;

  private static final int LAYOUT_ACTIVITYSERVER = 4;

  private static final int LAYOUT_ACTIVITYTEST = 5;

  private static final int LAYOUT_ACTIVITYTESTDOWNLOADLIST = 6;

  private static final int LAYOUT_ACTIVITYVIP = 7;

  private static final int LAYOUT_FRAGMENTGAME = 8;

  private static final int LAYOUT_ITEMTASK = 9;

  /**
   * Filled once in the static block below. A new layout needs an entry here, a constant above and
   * a switch case, or getDataBinder returns null for it.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalmelix.gamebox.R.layout.activity_bill, LAYOUT_ACTIVITYBILL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalmelix.gamebox.R.layout.activity_forget_pwd, LAYOUT_ACTIVITYFORGETPWD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalmelix.gamebox.R.layout.activity_game_detail, LAYOUT_ACTIVITYGAMEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalmelix.gamebox.R.layout.activity_server, LAYOUT_ACTIVITYSERVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalmelix.gamebox.R.layout.activity_test, LAYOUT_ACTIVITYTEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalmelix.gamebox.R.layout.activity_test_download_list, LAYOUT_ACTIVITYTESTDOWNLOADLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalmelix.gamebox.R.layout.activity_vip, LAYOUT_ACTIVITYVIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalmelix.gamebox.R.layout.fragment_game, LAYOUT_FRAGMENTGAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalmelix.gamebox.R.layout.item_task, LAYOUT_ITEMTASK);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An R.layout id that is not in the table yields 0, so control falls straight through to the
    // null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only once the layout is known to be mapped. A mapped layout whose root
      // view has no tag throws rather than returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYBILL: {
          // The tag must be exactly "layout/activity_bill_0". For example, a root tagged with
          // another layout's string while layoutId names activity_bill throws instead of building
          // the wrong binding.
          if ("layout/activity_bill_0".equals(tag)) {
            return new ActivityBillBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bill is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFORGETPWD: {
          if ("layout/activity_forget_pwd_0".equals(tag)) {
            return new ActivityForgetPwdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_forget_pwd is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGAMEDETAIL: {
          if ("layout/activity_game_detail_0".equals(tag)) {
            return new ActivityGameDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_game_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSERVER: {
          if ("layout/activity_server_0".equals(tag)) {
            return new ActivityServerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_server is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTEST: {
          if ("layout/activity_test_0".equals(tag)) {
            return new ActivityTestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_test is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTESTDOWNLOADLIST: {
          if ("layout/activity_test_download_list_0".equals(tag)) {
            return new ActivityTestDownloadListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_test_download_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIP: {
          if ("layout/activity_vip_0".equals(tag)) {
            return new ActivityVipBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_vip is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGAME: {
          if ("layout/fragment_game_0".equals(tag)) {
            return new FragmentGameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_game is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTASK: {
          if ("layout/item_task_0".equals(tag)) {
            return new ItemTaskBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_task is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from the lookup table, since every mapped case either
    // returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read out of
    // range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and for every mapped layout the method still ends
      // with null, as no binding is built from several views here.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // For example, "layout/item_task_0" gives R.layout.item_task. A null tag or any string outside
    // the nine keys gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // The ids 0, 1 and 2 give "_all", "game" and "data", matching the constants in BR. Any other
    // id returns null.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The library module's mapper is the single dependency, so the list is sized for one entry.
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * The table sits in a nested class, so it is built when convertBrIdToString first touches it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "game");
      sKeys.put(2, "data");
    }
  }

  /**
   * The key strings must stay identical to the tag literals tested in getDataBinder, since the two
   * methods agree only through them.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(9);

    static {
      sKeys.put("layout/activity_bill_0", com.zalmelix.gamebox.R.layout.activity_bill);
      sKeys.put("layout/activity_forget_pwd_0", com.zalmelix.gamebox.R.layout.activity_forget_pwd);
      sKeys.put("layout/activity_game_detail_0", com.zalmelix.gamebox.R.layout.activity_game_detail);
      sKeys.put("layout/activity_server_0", com.zalmelix.gamebox.R.layout.activity_server);
      sKeys.put("layout/activity_test_0", com.zalmelix.gamebox.R.layout.activity_test);
      sKeys.put("layout/activity_test_download_list_0", com.zalmelix.gamebox.R.layout.activity_test_download_list);
      sKeys.put("layout/activity_vip_0", com.zalmelix.gamebox.R.layout.activity_vip);
      sKeys.put("layout/fragment_game_0", com.zalmelix.gamebox.R.layout.fragment_game);
      sKeys.put("layout/item_task_0", com.zalmelix.gamebox.R.layout.item_task);
    }
  }
}
