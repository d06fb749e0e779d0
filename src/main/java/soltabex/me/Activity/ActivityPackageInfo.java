/*
 * Shows the title and description of a single package passed in the launching intent, and offers a
 * back button. The views are bound with ButterKnife right after the layout is set, and only then
 * are they filled. If there are no extras, or the "packageDetail" extra is absent, both text views
 * keep their layout defaults.
 */
package soltabex.me.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import soltabex.me.Model.PackageList;
import soltabex.me.R;
import soltabex.me.customview.TextView;

public class ActivityPackageInfo extends AppCompatActivity {
    @BindView(R.id.layout_back_arrow)
    RelativeLayout layout_back_arrow;
    @BindView(R.id.tvPackageName)
    TextView tvPackageName;
    @BindView(R.id.tvPackageDescription)
    TextView tvPackageDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_info);
        // Binding must follow setContentView, because ButterKnife looks up the ids in the layout
        // that was just inflated.
        ButterKnife.bind(ActivityPackageInfo.this);
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null){
            // The "packageDetail" extra is read as a Serializable and cast to PackageList. A null
            // result skips filling the text.
            PackageList packageList = (PackageList) bundle.getSerializable("packageDetail");
            if (packageList!=null){
                tvPackageName.setText(packageList.getPackageTitle());
                tvPackageDescription.setText(packageList.getPackageDescription());
            }
        }

        layout_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
