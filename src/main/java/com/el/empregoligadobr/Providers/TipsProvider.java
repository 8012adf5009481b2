package com.el.empregoligadobr.Providers;

import android.content.res.Resources;
import android.content.res.TypedArray;

import com.el.empregoligadobr.ELApplication;
import com.el.empregoligadobr.Models.Tip;
import com.el.empregoligadobr.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tips kept in the app's resources. R.array.tips_titles lists every title that has tips (the tip
 * sections, their topics and the job areas of the tips tab); the entry of R.array.tips_contents at
 * the same index is the array of its tips, each a title followed by its text.
 */
public class TipsProvider {

    /**
     * The title is matched ignoring case and surrounding spaces. An unknown or null title gives an
     * empty list.
     */
    public List<Tip> getTipsByTitle(String title) {
        List<Tip> tips = new ArrayList<>();
        if (title == null) {
            return tips;
        }
        Resources resources = ELApplication.getContext().getResources();
        String[] titles = resources.getStringArray(R.array.tips_titles);
        TypedArray contents = resources.obtainTypedArray(R.array.tips_contents);
        try {
            for (int i = 0; i < titles.length; i++) {
                if (titles[i].trim().equalsIgnoreCase(title.trim())) {
                    String[] content = resources.getStringArray(contents.getResourceId(i, 0));
                    for (int j = 0; j + 1 < content.length; j += 2) {
                        tips.add(new Tip(content[j], content[j + 1]));
                    }
                    break;
                }
            }
        } finally {
            contents.recycle();
        }
        return tips;
    }
}
