/*
 * Builds a Chinese-style name from a family-name list and a given-name list, loaded from the word
 * files named in the static fields. The target length comes from the rule bounds. After one
 * family-name pick, the rest of the length is filled with given-name picks. All draws share one
 * Random seeded by dataSeed plus seed.
 */
package com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.impl;

import com.lorbenex.app.reuse.core.obfuscator.core.library.CommonFileWordLibrary;
import com.lorbenex.app.reuse.core.obfuscator.core.library.WordLibrary;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.GeneratorRule;

import java.util.Random;

public class ChineseNameGenerator extends AbstractStrGenerator {

    private static final int DEFAULT_MIN = 2;
    private static final int DEFAULT_MAX = 3;

    private static final WordLibrary familyNameLibrary = new CommonFileWordLibrary("word/chinese_family_name.txt");
    private static final WordLibrary lastNameLibrary = new CommonFileWordLibrary("word/chinese_last_name.txt");

    public ChineseNameGenerator(long seed) {
        super(seed);
    }

    @Override
    public String doGenerate(long dataSeed, GeneratorRule rule) {
        Random random = new Random(dataSeed + seed);
        // A bound of 0 means unset and falls back to 2..3; rule bounds of 0 and 0 give a nameLen
        // of 2 or 3.
        int min = rule.getMin() == 0 ? DEFAULT_MIN : rule.getMin();
        int max = rule.getMax() == 0 ? DEFAULT_MAX : rule.getMax();
        // If max is below min, the argument to nextInt is not positive and it throws.
        int nameLen = min + random.nextInt(max - min + 1);

        StringBuilder builder = new StringBuilder();
        String familyName = familyNameLibrary.read(random.nextInt(familyNameLibrary.size()));
        builder.append(familyName);
        // restLen counts given-name picks. A two-character family name with nameLen 2 gives 0, and
        // the branch below still adds one pick.
        int restLen = nameLen - familyName.length();
        if (restLen <= 0) {
            builder.append(lastNameLibrary.read(random.nextInt(lastNameLibrary.size())));
        } else {
            for (int i = 0; i < restLen; i++) {
                builder.append(lastNameLibrary.read(random.nextInt(lastNameLibrary.size())));
            }
        }

        return builder.toString();
    }
}
