package vmax.billy.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import vmax.billy.R;
import vmax.billy.fragments.TemplateActivityFragment;

public class TemplateActivity extends AppCompatActivity  {

    public TemplateActivityFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = findViewById(R.id.fab);
        if (fab != null) {
            fab.setOnClickListener(this::openAddSubscription);
        }

        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void openAddSubscription(View view) {
        Intent i = new Intent(this, SubscriptionActivity.class);
        i.putExtra("mode", "add");
        startActivityForResult(i, 0);
    }

    /**
     * A saved subscription, added here or from a template, is handed on to the main screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_template, menu);

        // Add search functionality
        MenuItem mi = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) mi.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                fragment.templateAdapter.filter(s);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                fragment.templateAdapter.filter(newText);
                return false;
            }
        });

        return true;
    }
}
