/*
 * Connects the views of the car-info editing screen to fields of EditCarBaseInfoActivity and
 * routes their clicks to its methods, using ButterKnife helpers. The one-argument constructor
 * hands the window's decor view to the two-argument one. That constructor looks up every view by
 * resource id, casts the typed ones and, for each clickable view, keeps a private reference so
 * that unbind can later remove its listener. The target and the eleven listener-bearing view
 * fields are shared by the constructor and unbind. Call unbind once per binding, because a second
 * call throws.
 */
package cn.obnotra.iov.app.car;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

public class EditCarBaseInfoActivity_ViewBinding implements Unbinder {

   /**
    * Holds the activity until unbind runs; unbind treats null as the sign that bindings were
    * already cleared.
    */
   private cn.obnotra.iov.app.car.EditCarBaseInfoActivity target;

   /**
    * The eleven view fields exist only so unbind can detach click listeners. Some of the same
    * views are also stored on the target, but the layout rows, header title and plate_layout
    * appear only here.
    */
   private View nickNameTextView;
   private View plateTextView;
   private View noPlateView;
   private View noPlateCheckView;
   private View newEnergyPromptView;
   private View carShapeLayoutView;
   private View carTypeLayoutView;
   private View carAvatarLayoutView;
   private View gasNoLayoutView;
   private View headerRightTitleView;
   private View plateLayoutView;

   /**
    * The activity's content view must already be set, because each required lookup below throws
    * when its id is missing from the hierarchy.
    */
   @UiThread
   public EditCarBaseInfoActivity_ViewBinding(
         cn.obnotra.iov.app.car.EditCarBaseInfoActivity target) {
      // Using the decor view as the root lets lookups reach every view in the window, including
      // header views outside the content layout.
      this(target, target.getWindow().getDecorView());
   }

   @UiThread
   public EditCarBaseInfoActivity_ViewBinding(
         final cn.obnotra.iov.app.car.EditCarBaseInfoActivity target, View source) {
      // The target is stored before any lookup, so it is set even if a later lookup fails and the
      // constructor throws.
      this.target = target;

      // A single local is reused for each view that needs both a field assignment and a listener.
      View view;
      // findRequiredViewAsType throws if the id is absent or the view has another type. The quoted
      // string only names the binding in that error message.
      target.mMenuLeftUserAvatar = Utils.findRequiredViewAsType(
         source, R.id.menu_left_user_avatar, "field 'mMenuLeftUserAvatar'",
         CircularImage.class);
      // Finding and casting in two steps keeps the uncast View, which is both stored for unbind
      // and given the listener.
      view = Utils.findRequiredView(
         source, R.id.edit_car_car_nick_name_text, "field 'mEditCarCarNickNameText' and method 'editName'");
      target.mEditCarCarNickNameText = Utils.castView(
         view, R.id.edit_car_car_nick_name_text, "field 'mEditCarCarNickNameText'",
         EditText.class);
      nickNameTextView = view;
      // The listener calls the final target parameter, not this.target, so it keeps working
      // independently of the field. DebouncingOnClickListener drops rapid repeat clicks before
      // they reach doClick.
      view
         .setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
               target.editName();
            }
         });
      view = Utils.findRequiredView(
         source, R.id.edit_car_plate_text, "field 'mEditCarPlateText' and method 'editPlateNo'");
      target.mEditCarPlateText = Utils.castView(
         view, R.id.edit_car_plate_text, "field 'mEditCarPlateText'", EditText.class);
      plateTextView = view;
      view
         .setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
               target.editPlateNo();
            }
         });
      // Bindings that have no click handler are not tracked privately, since unbind only needs to
      // null the target's field.
      target.mCarShapeImage = Utils.findRequiredViewAsType(
         source, R.id.edit_car_shape_image, "field 'mCarShapeImage'",
         ImageView.class);
      target.mEditCarCarTypeText = Utils.findRequiredViewAsType(
         source, R.id.edit_car_car_type_text, "field 'mEditCarCarTypeText'",
         TextView.class);
      target.mEditCarGasnoText = Utils.findRequiredViewAsType(
         source, R.id.edit_car_gasno_text, "field 'mEditCarGasnoText'",
         TextView.class);
      view = Utils.findRequiredView(
         source, R.id.edit_car_no_plate, "field 'noPlateLayout' and method 'editNoPlate'");
      target.noPlateLayout = Utils.castView(
         view, R.id.edit_car_no_plate, "field 'noPlateLayout'",
         LinearLayout.class);
      noPlateView = view;
      view
         .setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
               target.editNoPlate();
            }
         });
      // edit_car_plate_layout, bound here to plateLayout, is a different id from plate_layout,
      // which later opens the plate panel.
      target.plateLayout = Utils.findRequiredViewAsType(
         source, R.id.edit_car_plate_layout, "field 'plateLayout'",
         LinearLayout.class);
      // shortLine, typeNameArrow and the other arrows are kept as plain View because their code
      // needs no more specific type.
      target.shortLine = Utils.findRequiredView(source, R.id.short_line, "field 'shortLine'");
      target.plateProvinceTv = Utils.findRequiredViewAsType(
         source, R.id.plate_tv, "field 'plateProvinceTv'",
         TextView.class);
      view = Utils.findRequiredView(
         source, R.id.no_plate_check, "field 'mCheckBox' and method 'checkPlate'");
      target.mCheckBox = Utils.castView(
         view, R.id.no_plate_check, "field 'mCheckBox'", CheckBox.class);
      noPlateCheckView = view;
      view
         .setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
               target.checkPlate();
            }
         });
      // mPlateIcon is cast to CheckBox but gets no click handler, unlike mCheckBox above.
      target.mPlateIcon = Utils.findRequiredViewAsType(
         source, R.id.plate_icon, "field 'mPlateIcon'", CheckBox.class);
      target.mEditCarMainLayout = Utils.findRequiredViewAsType(
         source, R.id.edit_car_base_info_main_layout, "field 'mEditCarMainLayout'",
         RelativeLayout.class);
      target.mEditCarDataLayout = Utils.findRequiredViewAsType(
         source, R.id.edit_car_base_info_data_layout, "field 'mEditCarDataLayout'",
         LinearLayout.class);
      target.typeNameArrow = Utils.findRequiredView(source, R.id.car_type_name_arrow, "field 'typeNameArrow'");
      target.gasNoArrow = Utils.findRequiredView(source, R.id.gas_no_right_arrow, "field 'gasNoArrow'");
      target.avatarArrow = Utils.findRequiredView(source, R.id.avatar_right_arrow, "field 'avatarArrow'");
      target.outLineArrow = Utils.findRequiredView(source, R.id.outline_arrow, "field 'outLineArrow'");
      view = Utils.findRequiredView(
         source, R.id.new_energy_car_plate_prompt_iv, "field 'mNewEnergyCarPlatePromptIv' and method 'newEnergyCarPlatePrompt'");
      target.mNewEnergyCarPlatePromptIv = Utils.castView(
         view, R.id.new_energy_car_plate_prompt_iv, "field 'mNewEnergyCarPlatePromptIv'",
         ImageView.class);
      newEnergyPromptView = view;
      view
         .setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
               target.newEnergyCarPlatePrompt();
            }
         });
      // Method-only bindings set no target field, so the private field is the only handle unbind
      // has on this view.
      view = Utils.findRequiredView(source, R.id.edit_car_car_shape_layout, "method 'toEidtShape'");
      carShapeLayoutView = view;
      view
         .setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
               target.toEidtShape();
            }
         });
      view = Utils.findRequiredView(source, R.id.edit_car_car_type_layout, "method 'toEidtType'");
      carTypeLayoutView = view;
      view
         .setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
               target.toEidtType();
            }
         });
      view = Utils.findRequiredView(source, R.id.edit_car_car_avatar_layout, "method 'toEidtAvatar'");
      carAvatarLayoutView = view;
      view
         .setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
               target.toEidtAvatar();
            }
         });
      view = Utils.findRequiredView(source, R.id.edit_car_gasno_layout, "method 'toGasno'");
      gasNoLayoutView = view;
      view
         .setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
               target.toGasno();
            }
         });
      // Tapping the header's right title triggers target.save().
      view = Utils.findRequiredView(source, R.id.header_right_title, "method 'save'");
      headerRightTitleView = view;
      view
         .setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
               target.save();
            }
         });
      view = Utils.findRequiredView(source, R.id.plate_layout, "method 'showPlatePanel'");
      plateLayoutView = view;
      view
         .setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
               target.showPlatePanel();
            }
         });
   }

   /**
    * Drops every view reference and listener this binding created, so the views no longer point
    * back to the activity.
    */
   @Override
   @CallSuper
   public void unbind() {
      // A local copy lets the field be cleared first while the target's fields are still reachable
      // for nulling.
      cn.obnotra.iov.app.car.EditCarBaseInfoActivity target = this.target;
      // A repeated unbind fails here instead of hitting null views below.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Clearing the field before the rest means any later call fails at the check above.
      this.target = null;

      // Nulling the activity's view fields keeps it from holding views after the binding ends. The
      // same list must change whenever a binding is added to the constructor.
      target.mMenuLeftUserAvatar = null;
      target.mEditCarCarNickNameText = null;
      target.mEditCarPlateText = null;
      target.mCarShapeImage = null;
      target.mEditCarCarTypeText = null;
      target.mEditCarGasnoText = null;
      target.noPlateLayout = null;
      target.plateLayout = null;
      target.shortLine = null;
      target.plateProvinceTv = null;
      target.mCheckBox = null;
      target.mPlateIcon = null;
      target.mEditCarMainLayout = null;
      target.mEditCarDataLayout = null;
      target.typeNameArrow = null;
      target.gasNoArrow = null;
      target.avatarArrow = null;
      target.outLineArrow = null;
      target.mNewEnergyCarPlatePromptIv = null;

      // Each listener captures the activity, so removing it breaks the link from view to activity.
      // The listener must be removed before the field is nulled, or the call would throw
      // NullPointerException.
      nickNameTextView.setOnClickListener(null);
      nickNameTextView = null;
      plateTextView.setOnClickListener(null);
      plateTextView = null;
      noPlateView.setOnClickListener(null);
      noPlateView = null;
      noPlateCheckView.setOnClickListener(null);
      noPlateCheckView = null;
      newEnergyPromptView.setOnClickListener(null);
      newEnergyPromptView = null;
      carShapeLayoutView.setOnClickListener(null);
      carShapeLayoutView = null;
      carTypeLayoutView.setOnClickListener(null);
      carTypeLayoutView = null;
      carAvatarLayoutView.setOnClickListener(null);
      carAvatarLayoutView = null;
      gasNoLayoutView.setOnClickListener(null);
      gasNoLayoutView = null;
      headerRightTitleView.setOnClickListener(null);
      headerRightTitleView = null;
      plateLayoutView.setOnClickListener(null);
      plateLayoutView = null;
   }
}
