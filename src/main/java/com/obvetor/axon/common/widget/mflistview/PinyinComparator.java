/*
 * Orders CompanyBean entries for a list by a sort-letter key that depends on the language. The
 * language is read from the Context's resources on every comparison, so a single sort is
 * consistent only while the language stays the same.
 */
package com.obvetor.axon.common.widget.mflistview;

import android.content.Context;

import com.obvetor.axon.common.bean.CompanyBean;

import java.util.Comparator;
import java.util.Locale;

/**
 * 比较器 用于ListView排序  校验语言
 */
public class PinyinComparator implements Comparator<CompanyBean> {

    private Context context;

    public PinyinComparator(Context context) {
        this.context = context;
    }

    @Override
    public int compare(CompanyBean lhs, CompanyBean rhs) {
        int result = 0;
        // Only the language code is checked, so "zh" covers every Chinese region and "en" every
        // English one.
        Locale currentLocale = context.getResources().getConfiguration().locale;
        String language = currentLocale.getLanguage();
        // The key set follows the current UI language. For any language other than "zh" or "en",
        // every pair compares equal. Equal keys compare equal, "@" sorts first and "#" last.
        if (language.equals("zh")) {
            String lhsLetters = lhs.getSortLetterscn();
            String rhsLetters = rhs.getSortLetterscn();
            if (lhsLetters.equals(rhsLetters)) {
                result = 0;
            } else if (lhsLetters.equals("@") || rhsLetters.equals("#")) {
                result = -1;
            } else if (lhsLetters.equals("#") || rhsLetters.equals("@")) {
                result = 1;
            } else {
                // Other keys use String.compareTo, so uppercase letters sort before lowercase;
                // e.g. "A" against "C" gives -2.
                result = lhsLetters.compareTo(rhsLetters);
            }
        } else if (language.equals("en")) {
            String lhsLetters = lhs.getSortLettersen();
            String rhsLetters = rhs.getSortLettersen();
            if (lhsLetters.equals(rhsLetters)) {
                result = 0;
            } else if (lhsLetters.equals("@") || rhsLetters.equals("#")) {
                result = -1;
            } else if (lhsLetters.equals("#") || rhsLetters.equals("@")) {
                result = 1;
            } else {
                // Same rules on the English key, e.g. "M" against "@" gives 1.
                result = lhsLetters.compareTo(rhsLetters);
            }
        }
        return result;
    }

}
