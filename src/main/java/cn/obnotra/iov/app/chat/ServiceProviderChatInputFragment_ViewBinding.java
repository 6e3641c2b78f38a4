/*
 * Wires the chat input fragment's widgets to its fields and click handlers under a root view the
 * caller supplies, and undoes all of it in unbind. The constructor looks up each id under source.
 * Where the fragment has a field, it stores the widget there, and where a handler is named, it
 * attaches a debounced click listener that calls one fragment method. Each view that carries a
 * listener is also kept in a field here, so unbind can detach the listener even when the fragment
 * has no field for that view. The layout must already be inflated when this is built, and unbind
 * may run only once per instance.
 */
package cn.obnotra.iov.app.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class ServiceProviderChatInputFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; a null here marks the bindings as already
   * released.
   */
  private ServiceProviderChatInputFragment target;

  /**
   * This and the View fields below hold clickable widgets only so that unbind can remove their
   * listeners; nothing else reads them.
   */
  private View morePlusBtnView;

  private View keyBoardPlusBtnView;

  private View inputEditView;

  private View sendBtnView;

  private View more4SView;

  private View moreInformationView;

  private View moreMallView;

  private View listBtnView;

  private View moreListPanelKeyboardView;

  private View picBtnView;

  private View capturePhotoBtnView;

  /**
   * Takes the root view explicitly, so the caller decides which tree is searched. Each lookup
   * below throws IllegalStateException, carrying the quoted field or method description, if the id
   * is absent or the widget has the wrong type.
   */
  @UiThread
  public ServiceProviderChatInputFragment_ViewBinding(final ServiceProviderChatInputFragment target,
      View source) {
    this.target = target;

    // Bound only as a field, with no click listener, so this class keeps no View for it and unbind
    // only nulls the fragment field.
    target.mPanelNorInputLayout = Utils.findRequiredViewAsType(source, R.id.service_provider_nor_input, "field 'mPanelNorInputLayout'", LinearLayout.class);
    View view;
    // One lookup serves both the field and the listener, which is why the description names the
    // field and the method together; castView rejects a widget that is not a Button.
    view = Utils.findRequiredView(source, R.id.chat_plus_btn, "field 'mMorePlusBtn' and method 'setPlusBtn'");
    target.mMorePlusBtn = Utils.castView(view, R.id.chat_plus_btn, "field 'mMorePlusBtn'", Button.class);
    morePlusBtnView = view;
    // DebouncingOnClickListener drops further taps on any debounced view until the main thread
    // runs the re-enable step queued by the first tap, so a quick double tap calls setPlusBtn
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setPlusBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_plus_key_board, "field 'mKeyBoardPlusBtn' and method 'setPlusKeyboardBtn'");
    target.mKeyBoardPlusBtn = Utils.castView(view, R.id.chat_plus_key_board, "field 'mKeyBoardPlusBtn'", Button.class);
    keyBoardPlusBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setPlusKeyboardBtn();
      }
    });
    // The edit text also gets a click listener, so tapping the input field calls setInputEditText
    // on top of the widget's normal touch handling.
    view = Utils.findRequiredView(source, R.id.message_send_tv, "field 'mInputEdit' and method 'setInputEditText'");
    target.mInputEdit = Utils.castView(view, R.id.message_send_tv, "field 'mInputEdit'", EditText.class);
    inputEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setInputEditText();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_btn, "field 'mSendBtn' and method 'setSendBtn'");
    target.mSendBtn = Utils.castView(view, R.id.send_btn, "field 'mSendBtn'", Button.class);
    sendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSendBtn();
      }
    });
    // Both panel containers are looked up without listeners; the fragment only holds them as
    // fields.
    target.mPanelPlusLayout = Utils.findRequiredViewAsType(source, R.id.plus_more_panel, "field 'mPanelPlusLayout'", RelativeLayout.class);
    target.mPanelListLayout = Utils.findRequiredViewAsType(source, R.id.more_list_panel, "field 'mPanelListLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.service_provider_more_4s, "field 'mMore4SLayout' and method 'setMore4SBtn'");
    target.mMore4SLayout = Utils.castView(view, R.id.service_provider_more_4s, "field 'mMore4SLayout'", LinearLayout.class);
    more4SView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setMore4SBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.service_provider_more_information, "field 'mMoreInformationLayout' and method 'setMoreInformationBtn'");
    target.mMoreInformationLayout = Utils.castView(view, R.id.service_provider_more_information, "field 'mMoreInformationLayout'", LinearLayout.class);
    moreInformationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setMoreInformationBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.service_provider_more_mall, "field 'mMoreMallLayout' and method 'setMoreMallBtn'");
    target.mMoreMallLayout = Utils.castView(view, R.id.service_provider_more_mall, "field 'mMoreMallLayout'", LinearLayout.class);
    moreMallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setMoreMallBtn();
      }
    });
    // From here on the widgets are click targets only: the description names just the method, the
    // fragment has no field for them, and the View field in this class is the only reference kept.
    view = Utils.findRequiredView(source, R.id.chat_list_btn, "method 'setMoreListBtn'");
    listBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setMoreListBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.more_list_panel_keyboard, "method 'setMoreListPanelKeyboardBtn'");
    moreListPanelKeyboardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setMoreListPanelKeyboardBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_more_type_msg_choose_pic, "method 'setPicBtn'");
    picBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setPicBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_more_type_msg_capture_photo, "method 'setCapturePhotoBtn'");
    capturePhotoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setCapturePhotoBtn();
      }
    });
  }

  /**
   * Nulls this.target before anything else, so a second call hits the check and throws. It then
   * clears the fragment's ten widget fields and detaches every listener set in the constructor, so
   * the fragment and its views stop referencing each other.
   */
  @Override
  @CallSuper
  public void unbind() {
    ServiceProviderChatInputFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPanelNorInputLayout = null;
    target.mMorePlusBtn = null;
    target.mKeyBoardPlusBtn = null;
    target.mInputEdit = null;
    target.mSendBtn = null;
    target.mPanelPlusLayout = null;
    target.mPanelListLayout = null;
    target.mMore4SLayout = null;
    target.mMoreInformationLayout = null;
    target.mMoreMallLayout = null;

    // These calls need every stored view to be non-null; the constructor ensures this because each
    // required lookup either succeeds or throws.
    morePlusBtnView.setOnClickListener(null);
    morePlusBtnView = null;
    keyBoardPlusBtnView.setOnClickListener(null);
    keyBoardPlusBtnView = null;
    inputEditView.setOnClickListener(null);
    inputEditView = null;
    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
    more4SView.setOnClickListener(null);
    more4SView = null;
    moreInformationView.setOnClickListener(null);
    moreInformationView = null;
    moreMallView.setOnClickListener(null);
    moreMallView = null;
    listBtnView.setOnClickListener(null);
    listBtnView = null;
    moreListPanelKeyboardView.setOnClickListener(null);
    moreListPanelKeyboardView = null;
    picBtnView.setOnClickListener(null);
    picBtnView = null;
    capturePhotoBtnView.setOnClickListener(null);
    capturePhotoBtnView = null;
  }
}
