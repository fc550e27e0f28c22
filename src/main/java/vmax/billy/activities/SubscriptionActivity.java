package vmax.billy.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.orm.SugarRecord;
import com.orm.query.Select;

import vmax.billy.R;
import vmax.billy.core.Subscription;
import vmax.billy.core.SubscriptionTemplate;
import vmax.billy.fragments.SubscriptionActivityFragment;

/**
 * The editor. The intent's "mode" is "add" (a new subscription), "template" (from the template
 * at index "id" of the templates ordered by name) or "edit" (the stored subscription "id").
 */
public class SubscriptionActivity extends AppCompatActivity {

    public Subscription subscription;
    public String mode;
    SubscriptionActivityFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before the fragment's view is made, which reads both
        Intent intent = getIntent();
        mode = intent.getStringExtra("mode");
        if (mode.equals("template")) {
            SubscriptionTemplate template = Select.from(SubscriptionTemplate.class).orderBy("name").list()
                    .get(intent.getIntExtra("id", 0));
            subscription = Subscription.fromTemplate(template);
        } else if (mode.equals("edit")) {
            subscription = SugarRecord.findById(Subscription.class, intent.getLongExtra("id", -1));
        } else {
            subscription = new Subscription();
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        fragment = (SubscriptionActivityFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_subscription, menu);
        menu.findItem(R.id.action_save).setVisible(fragment.changed);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            subscription.save();
            // The caller's intent carries the mode and, for an edit, the list position
            setResult(RESULT_OK, getIntent());
            finish();
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
