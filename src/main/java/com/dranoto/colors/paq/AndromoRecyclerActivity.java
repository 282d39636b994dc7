/*
 * Builds the section list screen. onCreate runs the base setup, which sets the layout and title,
 * then fills the recycler with one row per class name from the section array. Each row's title is
 * the label the manifest gives that section's activity; when there is none, the raw class name is
 * shown. A tap maps the row's position back to its name, prefixes the package to form a component,
 * and opens it through ActivityLauncher, so the interstitial rules decide when the section starts.
 */
package com.dranoto.colors.paq;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A screen listing the app's sections; a tap opens the section.
 */
public abstract class AndromoRecyclerActivity extends AndromoActivity implements ItemClickListener {
    protected RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initActivity must come before findViewById, because it is what calls setupContentView
        // and puts the layout holding R.id.recycler in place.
        initActivity();
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // The column count comes from an integer resource, so it can differ by screen
        // configuration.
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, getResources().getInteger(R.integer.dashboard_columns)));
        // The adapter keeps the array read here, and onItemClick reads the names again on each
        // tap, so both reads must give the same order.
        recyclerView.setAdapter(new SectionAdapter(getDashboardActivityNames()));
    }

    @Override
    protected void setupContentView() {
        setContentView(R.layout.dashboard_main);
    }

    /**
     * Class names of the sections, relative to the package.
     */
    protected String[] getDashboardActivityNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes the same name array the adapter was built from; for example, the
        // name Gallery53368 resolves to the class com.dranoto.colors.paq.Gallery53368.
        ActivityLauncher.start(this, new Intent().setComponent(sectionComponent(getDashboardActivityNames()[position])));
    }

    private ComponentName sectionComponent(String name) {
        // Names are taken relative to the application package, so the section activities must live
        // in a Java package of the same name.
        return new ComponentName(this, getPackageName() + "." + name);
    }

    private final class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final String[] names;

        SectionAdapter(String[] names) {
            this.names = names;
        }

        @Override
        public int getItemCount() {
            return names.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows use the platform's single-line list item, whose text view is
            // android.R.id.text1.
            View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            // ViewHolder is abstract, so an empty anonymous subclass is needed.
            final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
            };
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than at creation, because a holder
                    // is rebound to other rows as the list scrolls.
                    onItemClick(holder.getAdapterPosition());
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The section's title is the label the manifest gives its activity.
            CharSequence title = names[position];
            // When the manifest has no such activity, the exception is ignored and the class name
            // stays as the title.
            try {
                PackageManager packageManager = getPackageManager();
                title = packageManager.getActivityInfo(sectionComponent(names[position]), 0).loadLabel(packageManager);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(title);
        }
    }
}
