package translate2;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screens whose fragments and view models follow their lifecycle (QBBaseFragment,
 * QBBaseViewModel).
 */
public class BaseActivity extends AppCompatActivity {
}
