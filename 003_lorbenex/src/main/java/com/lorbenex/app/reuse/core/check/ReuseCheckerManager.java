/*
 * A single shared registry of checkers, which are run in registration order against a given
 * parameter.
 */
package com.lorbenex.app.reuse.core.check;

import java.util.ArrayList;
import java.util.List;

public class ReuseCheckerManager {
    private static final ReuseCheckerManager INSTANCE = new ReuseCheckerManager();

    public static ReuseCheckerManager getInstance() {
        return INSTANCE;
    }

    private final List<ReuseChecker> checkerList = new ArrayList<>();

    private ReuseCheckerManager() {
    }

    /**
     * 注册一个校验
     *
     * @param checker 注册校验工具
     */
    public void registerChecker(ReuseChecker checker) {
        // A checker is not rejected if it is already present, so a checker registered twice runs
        // twice on each check.
        this.checkerList.add(checker);
    }

    /**
     * 注销一个校验
     *
     * @param checker 注销校验
     */
    public void removeChecker(ReuseChecker checker) {
        checkerList.remove(checker);
    }

    /**
     * 清除所有校验
     */
    public void clear() {
        checkerList.clear();
    }

    /**
     * 校验
     *
     * @param param 校验参数
     */
    public void check(ReuseCheckParam param) {
        // Each checker decides through accept whether it runs. An exception thrown from accept or
        // check ends the stream, so the checkers after it are skipped.
        checkerList.stream().filter(e -> e.accept(param)).forEach(e -> e.check(param));
    }
}
