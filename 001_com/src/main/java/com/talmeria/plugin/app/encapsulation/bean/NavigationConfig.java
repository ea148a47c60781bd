/*
 * Stores an application's navigation style. The first and second levels are NavigationType
 * indices, and background, selected-menu and default-menu styles are each built from a color
 * constant. It is Serializable so it can travel with the application.
 */
package com.talmeria.plugin.app.encapsulation.bean;

import com.talmeria.plugin.app.encapsulation.common.AppEncapsulationConstants;
import com.talmeria.plugin.app.encapsulation.common.NavigationType;

import java.io.Serializable;

/**
 * @description: 应用导航样式配置
 */
public class NavigationConfig implements Serializable {
    private static final long serialVersionUID = 2094182806344341727L;


    /**
     * Defaults to a bottom label (0); ApplicationBeanWrapper overrides this with a top label (1)
     * for PC applications.
     */
    private int levelOne = NavigationType.BOTTOM_LABEL.getIndex();

    /**
     * The second level defaults to a top label (1) for every terminal.
     */
    private int levelTwo = NavigationType.TOP_LABEL.getIndex();

    /**
     * All three style configs start from hex colors: a white background, a blue selected menu and
     * a grey default menu.
     */
    private StyleConfig navigationBackground = new StyleConfig(AppEncapsulationConstants.DEFAULT_BACKGROUND_COLOR);

    private StyleConfig menuSelectStyle = new StyleConfig(AppEncapsulationConstants.DIRECTORY_SELECTED_COLOR);

    private StyleConfig menuDefaultStyle = new StyleConfig(AppEncapsulationConstants.DIRECTORY_DEFAULT_COLOR);

    public int getLevelTwo() {
        return levelTwo;
    }

    public void setLevelTwo(int levelTwo) {
        this.levelTwo = levelTwo;
    }

    public int getLevelOne() {
        return levelOne;
    }

    public void setLevelOne(int levelOne) {
        this.levelOne = levelOne;
    }

    public StyleConfig getNavigationBackground() {
        return navigationBackground;
    }

    public void setNavigationBackground(StyleConfig navigationBackground) {
        this.navigationBackground = navigationBackground;
    }

    public StyleConfig getMenuSelectStyle() {
        return menuSelectStyle;
    }

    public void setMenuSelectStyle(StyleConfig menuSelectStyle) {
        this.menuSelectStyle = menuSelectStyle;
    }

    public StyleConfig getMenuDefaultStyle() {
        return menuDefaultStyle;
    }

    public void setMenuDefaultStyle(StyleConfig menuDefaultStyle) {
        this.menuDefaultStyle = menuDefaultStyle;
    }
}
