/*
 * Builds the JSON file path of a user's mask rule under a fixed asset folder, and rejects folder
 * names that contain any character from a fixed forbidden set.
 */
package com.lorbenex.app.reuse.core.obfuscator.utils;

import com.fr.stable.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class MaskFileUtils {

    public static final String MASK_PATH = CommonUtils.pathJoin("assets", "reuse", "mask");
    private static final String SUFFIX = ".json";
    private static final String ILLEGALCHARS = ":*?\"<>|";

    /**
     * The suffix is added only when it is missing, so scene names "a" and "a.json" for the same
     * user resolve to the same file ending in a.json.
     */
    public static String getMaskRuleFilePath(String userName, String sceneName) {
        return CommonUtils.pathJoin(MASK_PATH, userName, sceneName.endsWith(SUFFIX) ? sceneName : sceneName + SUFFIX);
    }

    /**
     * Every forbidden character is collected in order, repeats included, so "a:b:" throws with the
     * message "invalid char : : :"; an empty name passes.
     */
    public static void validateFolderName(String folderName) throws IllegalArgumentException {
        List<Character> illegalCharacters = new ArrayList<>();
        for (char c : folderName.toCharArray()) {
            if (ILLEGALCHARS.indexOf(c) != -1) {
                illegalCharacters.add(c);
            }
        }
        if(!illegalCharacters.isEmpty()) {
            StringBuilder errorMsg = new StringBuilder("invalid char : ");
            for (Character illegalCharacter : illegalCharacters) {
                errorMsg.append(illegalCharacter).append(" ");
            }
            throw new IllegalArgumentException(errorMsg.toString().trim());
        }

    }
}
