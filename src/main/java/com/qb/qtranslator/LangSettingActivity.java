/*
 * Lists the translation language pairs and lets the user pick one. onCreate loads the items from
 * LangSource and the saved choice from LangPrefs, then finds the index of the saved code. It then
 * hands the list to a vertical RecyclerView through LangAdapter. The adapter reads the activity's
 * langList and selectedIndex directly. Tapping a row writes the new code to LangPrefs, reports
 * RESULT_OK and closes the screen.
 */
package com.qb.qtranslator;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class LangSettingActivity extends Activity
{
    private ArrayList<LangItem> langList = new ArrayList<>();
    private RecyclerView recyclerView;

    private String selectedLang;
    private LangPrefs langPrefs;
    /**
     * Position of the saved language in langList. It stays -1 when no item's code matches, and
     * then no row gets the highlight color.
     */
    private int selectedIndex = -1;

    final class ItemHolder extends RecyclerView.ViewHolder
    {
        TextView nameView;
        ImageView iconView;
        View itemView;

        public ItemHolder(View view)
        {
            super(view);

            itemView = view;
            this.nameView = (TextView) view.findViewById(R.id.langName);
            this.iconView = (ImageView) view.findViewById(R.id.langIcon);
        }
    }

    /**
     * The item count and every binding come straight from the outer langList, so the list must be
     * loaded before this adapter is attached, as onCreate does.
     */
    final class LangAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        private Context context;

        public LangAdapter(Context context)
        {
            this.context = context;
        }

        @Override
        public final int getItemCount()
        {
            return langList.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
        {
            View root = LayoutInflater.from(context).inflate(R.layout.item_lang_select, viewGroup, false);
            return new ItemHolder(root);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position)
        {
            final LangItem item = langList.get(position);
            ItemHolder holder = (ItemHolder) viewHolder;
            holder.iconView.setImageResource(item.iconRes);
            holder.nameView.setText(item.label);
            
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // Stores the tapped row's code and sets the flag to 0, then reports RESULT_OK
                    // to the caller and finishes.
                    langPrefs.setLang(item.code);
                    langPrefs.setFlag(0);
                    
                    selectedIndex = position;
                    
                    setResult(Activity.RESULT_OK);
                    
                    finish();
                }
            });
            
            // Both branches set a color because RecyclerView reuses holders. A holder that last
            // showed the selected row would otherwise keep #333333 at another position.
            if (position == selectedIndex)
            {
                holder.itemView.setBackgroundColor(Color.parseColor("#333333"));
            }
            else
            {
                holder.itemView.setBackgroundColor(Color.parseColor("#222222"));
            }
        }
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        langList = new LangSource(this).items;
        langPrefs = new LangPrefs(this);

        setContentView(R.layout.activity_lang_setting);
        recyclerView = (RecyclerView) this.findViewById(R.id.recyclerView);
        
        selectedLang = langPrefs.getLang();
        // A null or empty saved value falls back to "zh2en", which is then searched for like any
        // other code.
        if (TextUtils.isEmpty(selectedLang))
        {
            selectedLang = "zh2en";
        }
        
        for (int i = 0; i < langList.size(); i++)
        {
            LangItem item = langList.get(i);
            
            // The loop stops at the first match, so if two items share a code, the earlier one is
            // the one highlighted.
            if (item.code.equals(selectedLang))
            {
                selectedIndex = i;
                break;
            }
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        LangAdapter adapter = new LangAdapter(this);
        recyclerView.setAdapter(adapter);
        // Puts the selected row two rows below the top where possible. selectedIndex 5 scrolls to
        // position 3. Indexes 0, 1 and 2, and the not-found -1, all scroll to 0.
        linearLayoutManager.scrollToPosition(selectedIndex > 2 ? selectedIndex - 2 : 0);
    }
}
