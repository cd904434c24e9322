package translation.voice.common.language.spinner.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

import translation.voice.common.language.spinner.model.LanguageItem;

/**
 * Shows each language name in textViewId of rowLayout, and of dropDownLayout in the open list.
 */
public class LanguageAdapter extends ArrayAdapter<LanguageItem> {

    public LanguageAdapter(Context context, int rowLayout, int dropDownLayout, int textViewId, List<LanguageItem> languages) {
        super(context, rowLayout, textViewId, languages);
        setDropDownViewResource(dropDownLayout);
    }
}
