/*
 * Shows the current user's custom car-permission templates in a list and lets the user create,
 * open or delete one. The list data lives in circleCarPermission, which the adapter holds by
 * reference. setPermissionList refills that list from the group data and tells the adapter to
 * redraw. Tapping the header's right title opens a name dialog. If the store returns an id for the
 * new template, the permission editor opens for it. Tapping a row opens the editor for that
 * template, and long-pressing a row asks whether to delete it.
 */
package cn.obnotra.iov.app.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CircleCarPermissionTemplate;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class EditCarModelActivity extends BaseActivity {
    @BindView(R.id.car_permission_model_list)
    ListView modelListView;

    private CarModelAdapter mCarModelAdapter;
    /**
     * This list is the adapter's backing list, so it must be cleared and refilled in place and
     * never reassigned, or the adapter would keep showing the old list.
     */
    private ArrayList<CircleCarPermissionTemplate> circleCarPermission = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_car_model_activity);

        bindHeaderView();
        ButterKnife.bind(this);

        // initView uses modelListView, so it must run after ButterKnife.bind has filled that
        // field.
        initView();
    }

    private void initView() {

        setLeftTitle();
        setPageInfoStatic();
        // This right-side header title is the view whose click runs onCreateModel.
        setRightTitle(getString(R.string.new_edit));

        mCarModelAdapter = new CarModelAdapter(mActivity, circleCarPermission);
        modelListView.setAdapter(mCarModelAdapter);

        setPermissionList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list reloads on every resume, so templates changed on other screens show when the
        // user comes back. On first start it loads once in initView and again here.
        setPermissionList();
    }

    private void setPermissionList() {
        circleCarPermission.clear();
        // The list is filled with the custom templates stored in the group data for the current
        // user id.
        circleCarPermission.addAll(getAppHelper().getGroupData().getCarPermissionCustomTemplateList(getUserIdOrEmpty()));
        mCarModelAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.header_right_title)
    void onCreateModel() {
        // The layout is inflated with no parent because the dialog supplies its own window.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.car_permission_create_dialog, null);
        final Dialog mDialog = new Dialog(mActivity);
        // Padding is in pixels: 32 on the left and right, none on top or bottom.
        view.setPadding(32, 0, 32, 0);
        mDialog.show();
        // A fully transparent window background lets only the inflated layout show.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mDialog.setContentView(view);
        final EditText content = (EditText) view.findViewById(R.id.alert_dialog_content_tv);
        Button cancel = (Button) view.findViewById(R.id.alert_dialog_right_btn);
        // The confirm action is on the left button and cancel is on the right, as the ids show.
        Button ok = (Button) view.findViewById(R.id.alert_dialog_left_btn);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String modelStr = content.getText().toString().trim();
                // The name is trimmed first, so a blank or whitespace-only name shows a prompt and
                // leaves the dialog open for another try.
                if (MyTextUtils.isEmpty(modelStr)) {
                    ToastUtils.show(mActivity, getString(R.string.input_scene_name));
                } else {
                    mDialog.dismiss();
                    CircleCarPermissionTemplate carPermission = new CircleCarPermissionTemplate();
                    carPermission.templateName = modelStr;
                    String templateId = getAppHelper().getGroupData().addCircleCarPermissionTemplate(getUserIdOrEmpty(), carPermission);
                    // A null id means the template was not added. Otherwise the id is set on the
                    // new object before it goes to the editor.
                    if (templateId != null) {
                        carPermission.templateId = templateId;
                        ActivityNav.chat().startUpdateCarPermission(mActivity, carPermission, mPageInfo);
                    } else {
                        ToastUtils.showFailure(mActivity, getString(R.string.create_fail));
                    }
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * Adapts the shared template list to rows. Each row shows the template name and a count of its
     * enabled permissions, and handles tap and long-press.
     */
    class CarModelAdapter extends BaseAdapter {

        private List<CircleCarPermissionTemplate> mModelList;
        private LayoutInflater inflater = null;

        public CarModelAdapter(Context context, ArrayList<CircleCarPermissionTemplate> modelList) {
            mModelList = modelList;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return mModelList == null ? 0 : mModelList.size();
        }

        @Override
        public CircleCarPermissionTemplate getItem(int position) {
            return mModelList == null ? null : mModelList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return (mModelList == null ? null : position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row view is inflated only when there is no view to recycle. A recycled view
            // reuses the holder stored in its tag, which saves repeating the view lookups.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.edit_car_model_list_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final CircleCarPermissionTemplate bean = getItem(position);
            holder.modelName.setText(bean.templateName);

            // The count checks these nine permission values, one entry each.
            String[] permission = {bean.permissionCarPosition, bean.permissionCarStatus,
                    bean.permissionFuel, bean.permissionMile, bean.permissionFire, bean.permissionHit,
                    bean.permissionViolation, bean.permissionMaintain, bean.permissionReview};

            // For example, if only position, fuel and mileage are on, num ends at 3.
            int num = 0;
            for (int i = 0; i < permission.length; i++) {
                if(CircleCarPermissionTemplate.isPermissionOn(permission[i])) {
                    num++;
                }
            }

            // A count of zero shows a blank label instead of "0".
            holder.modelNumber.setText(num == 0 ? "" : String.valueOf(num));
            holder.modelLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // bean is the template at this position when the row was bound. Binding a
                    // recycled row again replaces the listeners, so a tap always refers to the
                    // row's current template.
                    ActivityNav.chat().startUpdateCarPermission(mActivity, bean, mPageInfo);
                }
            });

            holder.modelLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    DialogUtils.showAlertDialogChoose(mActivity, getString(R.string.tip),
                            getString(R.string.ensure_delete,bean.templateName),
                            getString(R.string.confirm), getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            dialog.dismiss();
                                            break;

                                        case DialogInterface.BUTTON_POSITIVE:
                                            // The list reloads only when the delete succeeds. A
                                            // failed delete shows a failure toast.
                                            if (getAppHelper().getGroupData().deleteCircleCarPermissionTemplate(getUserIdOrEmpty(), bean.templateId)) {
                                                dialog.dismiss();
                                                setPermissionList();
                                            } else {
                                                ToastUtils.showFailure(mActivity, getString(R.string.delete_fail));
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                    );
                    // consume the long press so the item click does not also open the editor
                    return true;
                }
            });
            return convertView;
        }

        /**
         * Holds one row's views. ButterKnife fills them by id when the holder is built.
         */
        public class ViewHolder {
            @BindView(R.id.car_permission_model)
            LinearLayout modelLayout;

            @BindView(R.id.car_permission_model_name)
            TextView modelName;

            @BindView(R.id.car_permission_model_number)
            TextView modelNumber;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

    }

}
