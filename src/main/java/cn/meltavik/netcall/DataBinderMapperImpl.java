/*
 * Maps this app's data-binding layouts to their binding classes and back. A layout resource id is
 * first turned into a small local number through a sparse table. That number picks which binding
 * class to build, but only once the root view's tag matches the expected string. Two nested
 * holders keep the reverse tables: tag text to resource id, and numeric binding-variable id to its
 * name. Mappers for two libraries are handed out so the runtime can consult them too, and all
 * tables are filled in static initializers and only read afterwards.
 */
package cn.meltavik.netcall;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.meltavik.netcall.databinding.AnswerCallActivityBindingImpl;
import cn.meltavik.netcall.databinding.CallActivityBindingImpl;
import cn.meltavik.netcall.databinding.CallRecordFragmentBindingImpl;
import cn.meltavik.netcall.databinding.ContactDetailActivityBindingImpl;
import cn.meltavik.netcall.databinding.ContactFragmentBindingImpl;
import cn.meltavik.netcall.databinding.ContactItemBindingImpl;
import cn.meltavik.netcall.databinding.DialFragmentBindingImpl;
import cn.meltavik.netcall.databinding.LoginActivityBindingImpl;
import cn.meltavik.netcall.databinding.LoginPasswordActivityBindingImpl;
import cn.meltavik.netcall.databinding.MainActivityBindingImpl;
import cn.meltavik.netcall.databinding.MineFragmentBindingImpl;
import cn.meltavik.netcall.databinding.PayActivityBindingImpl;
import cn.meltavik.netcall.databinding.PermissionMgrActivityBindingImpl;
import cn.meltavik.netcall.databinding.PhoneNumAttrActivityBindingImpl;
import cn.meltavik.netcall.databinding.RecordItemBindingImpl;
import cn.meltavik.netcall.databinding.RegisterActivityBindingImpl;
import cn.meltavik.netcall.databinding.ResetPasswordActivityBindingImpl;
import cn.meltavik.netcall.databinding.SettingsActivityBindingImpl;
import cn.meltavik.netcall.databinding.ShowCallActivityBindingImpl;
import cn.meltavik.netcall.databinding.ShowSmsActivityBindingImpl;
import cn.meltavik.netcall.databinding.SplashActivityBindingImpl;
import cn.meltavik.netcall.databinding.VipGoodsItemBindingImpl;
import cn.meltavik.netcall.databinding.WebViewActivityBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Unknown ids or tags get a neutral result (null or 0) instead of an error. The exceptions are a
 * known layout whose root view has a missing or wrong tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers run from 1 to 23 with no gaps. Zero stays unused because
   * SparseIntArray.get returns 0 for a missing key, so 0 means the layout is not one of this
   * module's.
   */
  private static final int LAYOUT_ANSWERCALLACTIVITY = 1;

  private static final int LAYOUT_CALLACTIVITY = 2;

  private static final int LAYOUT_CALLRECORDFRAGMENT = 3;

  private static final int LAYOUT_CONTACTDETAILACTIVITY = 4;

  private static final int LAYOUT_CONTACTFRAGMENT = 5;

  private static final int LAYOUT_CONTACTITEM = 6;

  private static final int LAYOUT_DIALFRAGMENT = 7;

  private static final int LAYOUT_LOGINACTIVITY = 8;

  private static final int LAYOUT_LOGINPASSWORDACTIVITY = 9;

  private static final int LAYOUT_MAINACTIVITY = 10;

  private static final int LAYOUT_MINEFRAGMENT = 11;

  private static final int LAYOUT_PAYACTIVITY = 12;

  private static final int LAYOUT_PERMISSIONMGRACTIVITY = 13;

  private static final int LAYOUT_PHONENUMATTRACTIVITY = 14;

  private static final int LAYOUT_RECORDITEM = 15;

  private static final int LAYOUT_REGISTERACTIVITY = 16;

  private static final int LAYOUT_RESETPASSWORDACTIVITY = 17;

  private static final int LAYOUT_SETTINGSACTIVITY = 18;

  private static final int LAYOUT_SHOWCALLACTIVITY = 19;

  private static final int LAYOUT_SHOWSMSACTIVITY = 20;

  private static final int LAYOUT_SPLASHACTIVITY = 21;

  private static final int LAYOUT_VIPGOODSITEM = 22;

  private static final int LAYOUT_WEBVIEWACTIVITY = 23;

  /**
   * Keys are R.layout resource ids, which are large, scattered ints, and values are the local
   * numbers above; capacity 23 matches the entry count. Adding a layout takes an entry here, a
   * switch case in getDataBinder and a tag entry in InnerLayoutIdLookup.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(23);

  static {
    // Each put pairs one layout resource with its local number; the order of the puts has no
    // effect on lookups.
    INTERNAL_LAYOUT_ID_LOOKUP.put(xyz.talvenor.netcall.R.layout.answer_call_activity, LAYOUT_ANSWERCALLACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(xyz.talvenor.netcall.R.layout.call_activity, LAYOUT_CALLACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(xyz.talvenor.netcall.R.layout.call_record_fragment, LAYOUT_CALLRECORDFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(xyz.talvenor.netcall.R.layout.contact_detail_activity, LAYOUT_CONTACTDETAILACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(xyz.talvenor.netcall.R.layout.contact_fragment, LAYOUT_CONTACTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(xyz.talvenor.netcall.R.layout.contact_item, LAYOUT_CONTACTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(xyz.talvenor.netcall.R.layout.dial_fragment, LAYOUT_DIALFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(xyz.talvenor.netcall.R.layout.login_activity, LAYOUT_LOGINACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(xyz.talvenor.netcall.R.layout.login_password_activity, LAYOUT_LOGINPASSWORDACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(xyz.talvenor.netcall.R.layout.main_activity, LAYOUT_MAINACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(xyz.talvenor.netcall.R.layout.mine_fragment, LAYOUT_MINEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(xyz.talvenor.netcall.R.layout.pay_activity, LAYOUT_PAYACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(xyz.talvenor.netcall.R.layout.permission_mgr_activity, LAYOUT_PERMISSIONMGRACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(xyz.talvenor.netcall.R.layout.phone_num_attr_activity, LAYOUT_PHONENUMATTRACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(xyz.talvenor.netcall.R.layout.record_item, LAYOUT_RECORDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(xyz.talvenor.netcall.R.layout.register_activity, LAYOUT_REGISTERACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(xyz.talvenor.netcall.R.layout.reset_password_activity, LAYOUT_RESETPASSWORDACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(xyz.talvenor.netcall.R.layout.settings_activity, LAYOUT_SETTINGSACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(xyz.talvenor.netcall.R.layout.show_call_activity, LAYOUT_SHOWCALLACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(xyz.talvenor.netcall.R.layout.show_sms_activity, LAYOUT_SHOWSMSACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(xyz.talvenor.netcall.R.layout.splash_activity, LAYOUT_SPLASHACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(xyz.talvenor.netcall.R.layout.vip_goods_item, LAYOUT_VIPGOODSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(xyz.talvenor.netcall.R.layout.web_view_activity, LAYOUT_WEBVIEWACTIVITY);
  }

  /**
   * Builds a fresh two-element list on every call, with the base adapters mapper first and the
   * galbedex.lib mapper second, so the data binding runtime can also ask those mappers about their
   * own layouts and ids.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new galbedex.lib.DataBinderMapperImpl());
    return result;
  }

  /**
   * Looks up the name of a binding-variable id in InnerBrLookup. For example 7 gives viewModel and
   * 0 gives _all, while any id outside 0 to 7 yields null because SparseArray.get returns null for
   * a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Builds the binding for a single root view; the precondition is that the view carries the tag
   * expected for its layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id missing from the table maps to 0, which skips the whole block and ends at the
    // null return at the bottom.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts, so views of other modules' layouts are never asked
      // for one.
      final Object tag = view.getTag();
      // A known layout whose root view has no tag cannot be matched to a binding, so this fails
      // with a RuntimeException instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case follows one pattern: compare the tag with the exact expected string, then build
      // the matching binding class from the given component and view, or else throw
      // IllegalArgumentException naming the layout and the tag received. For example, a
      // pay_activity view tagged layout/pay_activity_0 gets a PayActivityBindingImpl, while the
      // same layout with any other tag throws.
      switch(localizedLayoutId) {
        case  LAYOUT_ANSWERCALLACTIVITY: {
          // equals is called on the string literal, so a tag of another type, such as an Integer,
          // just fails the comparison instead of throwing a ClassCastException.
          if ("layout/answer_call_activity_0".equals(tag)) {
            return new AnswerCallActivityBindingImpl(component, view);
          }
          // Reached when the layout id is known but the tag differs; the message shows the tag
          // that was actually found.
          throw new IllegalArgumentException("The tag for answer_call_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_CALLACTIVITY: {
          if ("layout/call_activity_0".equals(tag)) {
            return new CallActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for call_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_CALLRECORDFRAGMENT: {
          if ("layout/call_record_fragment_0".equals(tag)) {
            return new CallRecordFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for call_record_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTACTDETAILACTIVITY: {
          if ("layout/contact_detail_activity_0".equals(tag)) {
            return new ContactDetailActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for contact_detail_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTACTFRAGMENT: {
          if ("layout/contact_fragment_0".equals(tag)) {
            return new ContactFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for contact_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTACTITEM: {
          if ("layout/contact_item_0".equals(tag)) {
            return new ContactItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for contact_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALFRAGMENT: {
          if ("layout/dial_fragment_0".equals(tag)) {
            return new DialFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dial_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_LOGINACTIVITY: {
          if ("layout/login_activity_0".equals(tag)) {
            return new LoginActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for login_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_LOGINPASSWORDACTIVITY: {
          if ("layout/login_password_activity_0".equals(tag)) {
            return new LoginPasswordActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for login_password_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINACTIVITY: {
          if ("layout/main_activity_0".equals(tag)) {
            return new MainActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_MINEFRAGMENT: {
          if ("layout/mine_fragment_0".equals(tag)) {
            return new MineFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mine_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYACTIVITY: {
          if ("layout/pay_activity_0".equals(tag)) {
            return new PayActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pay_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_PERMISSIONMGRACTIVITY: {
          if ("layout/permission_mgr_activity_0".equals(tag)) {
            return new PermissionMgrActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for permission_mgr_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_PHONENUMATTRACTIVITY: {
          if ("layout/phone_num_attr_activity_0".equals(tag)) {
            return new PhoneNumAttrActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for phone_num_attr_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_RECORDITEM: {
          if ("layout/record_item_0".equals(tag)) {
            return new RecordItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for record_item is invalid. Received: " + tag);
        }
        case  LAYOUT_REGISTERACTIVITY: {
          if ("layout/register_activity_0".equals(tag)) {
            return new RegisterActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for register_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_RESETPASSWORDACTIVITY: {
          if ("layout/reset_password_activity_0".equals(tag)) {
            return new ResetPasswordActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for reset_password_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSACTIVITY: {
          if ("layout/settings_activity_0".equals(tag)) {
            return new SettingsActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_SHOWCALLACTIVITY: {
          if ("layout/show_call_activity_0".equals(tag)) {
            return new ShowCallActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for show_call_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_SHOWSMSACTIVITY: {
          if ("layout/show_sms_activity_0".equals(tag)) {
            return new ShowSmsActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for show_sms_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_SPLASHACTIVITY: {
          if ("layout/splash_activity_0".equals(tag)) {
            return new SplashActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for splash_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_VIPGOODSITEM: {
          if ("layout/vip_goods_item_0".equals(tag)) {
            return new VipGoodsItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vip_goods_item is invalid. Received: " + tag);
        }
        // Local numbers cover exactly 1 to 23 and each has a case, so any positive lookup result
        // lands on one of these cases.
        case  LAYOUT_WEBVIEWACTIVITY: {
          if ("layout/web_view_activity_0".equals(tag)) {
            return new WebViewActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for web_view_activity is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not one of this module's, since every case above either
    // returns or throws.
    return null;
  }

  /**
   * Reverse lookup from a root-view tag string to its layout resource id. It returns 0 as the
   * no-match value, which is never a valid resource id.
   */
  @Override
  public int getLayoutId(String tag) {
    // Null is answered at once with 0; the map holds no null key, so looking it up would give the
    // same result.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup here is what loads that class and fills its map,
    // since Java initialises a nested class on first use.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null test must come first: the int branch unboxes tmpVal, which would throw
    // NullPointerException for an unknown tag. Example: layout/pay_activity_0 yields
    // R.layout.pay_activity, and an unlisted tag yields 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Variant taking several root views as an array instead of one view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // Null or empty input returns null before any lookup, so indexing views[0] below cannot go out
    // of bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same layout-id translation as the single-view method, giving 0 for layouts outside this
    // module.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the other views in the array are not inspected.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here, so this method yields null for all inputs,
    // including this module's own layouts.
    return null;
  }

  /**
   * Holder class whose map is built on the first call to getLayoutId, not when the outer class
   * loads.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys are root-view tag strings and values are the matching R.layout ids: 23 entries, one per
     * local layout number.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(23);

    static {
      // Each tag string here must stay identical to the literal in the matching switch case, or
      // getLayoutId and getDataBinder would disagree about the same view.
      sKeys.put("layout/answer_call_activity_0", xyz.talvenor.netcall.R.layout.answer_call_activity);
      sKeys.put("layout/call_activity_0", xyz.talvenor.netcall.R.layout.call_activity);
      sKeys.put("layout/call_record_fragment_0", xyz.talvenor.netcall.R.layout.call_record_fragment);
      sKeys.put("layout/contact_detail_activity_0", xyz.talvenor.netcall.R.layout.contact_detail_activity);
      sKeys.put("layout/contact_fragment_0", xyz.talvenor.netcall.R.layout.contact_fragment);
      sKeys.put("layout/contact_item_0", xyz.talvenor.netcall.R.layout.contact_item);
      sKeys.put("layout/dial_fragment_0", xyz.talvenor.netcall.R.layout.dial_fragment);
      sKeys.put("layout/login_activity_0", xyz.talvenor.netcall.R.layout.login_activity);
      sKeys.put("layout/login_password_activity_0", xyz.talvenor.netcall.R.layout.login_password_activity);
      sKeys.put("layout/main_activity_0", xyz.talvenor.netcall.R.layout.main_activity);
      sKeys.put("layout/mine_fragment_0", xyz.talvenor.netcall.R.layout.mine_fragment);
      sKeys.put("layout/pay_activity_0", xyz.talvenor.netcall.R.layout.pay_activity);
      sKeys.put("layout/permission_mgr_activity_0", xyz.talvenor.netcall.R.layout.permission_mgr_activity);
      sKeys.put("layout/phone_num_attr_activity_0", xyz.talvenor.netcall.R.layout.phone_num_attr_activity);
      sKeys.put("layout/record_item_0", xyz.talvenor.netcall.R.layout.record_item);
      sKeys.put("layout/register_activity_0", xyz.talvenor.netcall.R.layout.register_activity);
      sKeys.put("layout/reset_password_activity_0", xyz.talvenor.netcall.R.layout.reset_password_activity);
      sKeys.put("layout/settings_activity_0", xyz.talvenor.netcall.R.layout.settings_activity);
      sKeys.put("layout/show_call_activity_0", xyz.talvenor.netcall.R.layout.show_call_activity);
      sKeys.put("layout/show_sms_activity_0", xyz.talvenor.netcall.R.layout.show_sms_activity);
      sKeys.put("layout/splash_activity_0", xyz.talvenor.netcall.R.layout.splash_activity);
      sKeys.put("layout/vip_goods_item_0", xyz.talvenor.netcall.R.layout.vip_goods_item);
      sKeys.put("layout/web_view_activity_0", xyz.talvenor.netcall.R.layout.web_view_activity);
    }
  }

  /**
   * Holder for the binding-variable id names, loaded on the first call to convertBrIdToString.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 8 matches the ids 0 to 7 put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(8);

    static {
      // Id 0 is named _all; the remaining names take ids 1 to 7 in alphabetical order.
      sKeys.put(0, "_all");
      sKeys.put(1, "allowed");
      sKeys.put(2, "goods");
      sKeys.put(3, "item");
      sKeys.put(4, "phone");
      sKeys.put(5, "state");
      sKeys.put(6, "time");
      sKeys.put(7, "viewModel");
    }
  }
}
