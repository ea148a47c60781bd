/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe;

import com.fr.base.Parameter;
import com.fr.base.theme.TemplateTheme;
import com.fr.base.theme.TemplateThemeCompatible;
import com.fr.base.theme.TemplateThemeConfig;
import com.fr.design.DesignModelAdapter;
import com.fr.design.event.TargetModifiedEvent;
import com.fr.design.event.TargetModifiedListener;
import com.fr.design.fun.PreviewProvider;
import com.fr.design.gui.ibutton.UIButton;
import com.fr.design.gui.imenu.UIMenuItem;
import com.fr.design.mainframe.template.info.TemplateProcessInfo;
import com.fr.design.mainframe.toolbar.ToolBarMenuDockPlus;
import com.fr.design.menu.MenuDef;
import com.fr.design.menu.ShortCut;
import com.fr.design.menu.ToolBarDef;
import com.fr.design.worker.save.CallbackSaveWorker;
import com.fr.file.FILE;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The editor of one template in the designer frame: it holds the template, the file it is saved
 * to, the undo history and the saved state, and saves through {@link #export()}.
 *
 * @param <T> the template
 * @param <U> the undo snapshot
 */
public abstract class JTemplate<T, U> extends JPanel implements ToolBarMenuDockPlus, JTemplateProvider {

    protected T template;
    protected FILE editingFILE;
    protected U undoState;
    protected TemplateProcessInfo<T> processInfo;
    private final boolean isNewFile;
    private volatile boolean saved = true;
    private volatile boolean saving;
    private volatile boolean authorityMode;
    private final UndoManager<U> undoManager = new UndoManager<>();
    private final List<TargetModifiedListener> targetModifiedListeners = new CopyOnWriteArrayList<>();
    private TemplateTheme templateTheme;
    private DesignModelAdapter<T, ?> designModel;
    private PreviewProvider previewType;
    private final String runtimeId = java.util.UUID.randomUUID().toString();

    public JTemplate() {
        this(null, null, false);
    }

    public JTemplate(T t, FILE file) {
        this(t, file, false);
    }

    public JTemplate(T t, FILE file, boolean isNewFile) {
        this.template = t;
        this.editingFILE = file;
        this.isNewFile = isNewFile;
        this.saved = !isNewFile;
        // a template without an id gets a new one, as its id and as its id mark
        if (t instanceof com.fr.base.io.IOFile && com.fr.stable.StringUtils.isEmpty(((com.fr.base.io.IOFile) t).getTemplateID())) {
            String id = java.util.UUID.randomUUID().toString();
            ((com.fr.base.io.IOFile) t).setTemplateID(id);
            ((com.fr.base.io.IOFile) t).addAttrMark(new com.fr.base.iofile.attr.TemplateIdAttrMark(id));
        }
    }

    // ---- the template and its file

    public T getTarget() {
        return template;
    }

    public void setTarget(T target) {
        this.template = target;
    }

    public FILE getEditingFILE() {
        return editingFILE;
    }

    public void setEditingFile(FILE file) {
        this.editingFILE = file;
    }

    public boolean isNewFile() {
        return isNewFile;
    }

    public String getPath() {
        return editingFILE == null ? null : editingFILE.getPath();
    }

    public String getTemplateName() {
        return editingFILE == null ? null : editingFILE.getName();
    }

    /**
     * Whether the template is a real opened template (not null).
     */
    public static boolean isValid(JTemplate<?, ?> template) {
        return template != null;
    }

    public abstract String suffix();

    public abstract Icon getIcon();

    /** The server route that shows the template, e.g. {@code /view/report}. */
    public String route() {
        return "/view/report";
    }

    public String getTemplateTabOperatorType() {
        return "DefaultTabOperator";
    }

    public TemplateProcessInfo<T> getProcessInfo() {
        return processInfo;
    }

    public Parameter[] getParameters() {
        return new Parameter[0];
    }

    public Parameter[] getJTemplateParameters() {
        return getParameters();
    }

    /** Makes the adapter that joins the designer's panes to this template. */
    protected abstract DesignModelAdapter<T, ?> createDesignModel();

    public DesignModelAdapter<T, ?> getModel() {
        if (designModel == null) {
            designModel = createDesignModel();
        }
        return designModel;
    }

    // ---- modification and undo

    public void addTargetModifiedListener(TargetModifiedListener listener) {
        targetModifiedListeners.add(listener);
    }

    public void removeTargetModifiedListener(TargetModifiedListener listener) {
        targetModifiedListeners.remove(listener);
    }

    /** Marks the template unsaved, keeps an undo snapshot and tells the listeners. */
    public void fireTargetModified() {
        saved = false;
        undoManager.addState(createUndoState());
        TargetModifiedEvent event = new TargetModifiedEvent(this);
        for (TargetModifiedListener listener : targetModifiedListeners) {
            listener.targetModified(event);
        }
    }

    public void fireJTemplateOpened() {
    }

    protected abstract U createUndoState();

    public UndoManager<U> getUndoManager() {
        return undoManager;
    }

    public boolean canUndo() {
        return undoManager.canUndo();
    }

    public boolean canRedo() {
        return undoManager.canRedo();
    }

    public void undo() {
        if (canUndo()) {
            applyUndoState(undoManager.undo());
        }
    }

    public void redo() {
        if (canRedo()) {
            applyUndoState(undoManager.redo());
        }
    }

    /** Puts the snapshot back into the template. */
    protected void applyUndoState(U state) {
        this.undoState = state;
        if (state instanceof BaseUndoState) {
            ((BaseUndoState<?>) state).applyState();
        }
    }

    // ---- saving

    public boolean isSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public boolean isALLSaved() {
        return saved;
    }

    public boolean isSaving() {
        return saving;
    }

    public void setSaving(boolean saving) {
        this.saving = saving;
    }

    public boolean canBeSaved() {
        return true;
    }

    public boolean supportCache() {
        return false;
    }

    public boolean needSaveBeforeSwitchEnv() {
        return !isALLSaved();
    }

    /** Checks done before writing; a failure stops the save. */
    protected void checkBeforeSave() throws Exception {
    }

    /** Writes the template into its editing file; true when written. */
    protected abstract boolean export() throws Exception;

    public boolean saveTemplate() {
        return saveTemplate(true);
    }

    /** Saves into the editing file; {@code isShowLoading} only matters to a visible designer. */
    public boolean saveTemplate(boolean isShowLoading) {
        if (editingFILE == null || !canBeSaved()) {
            return false;
        }
        if (editingFILE instanceof com.fr.file.MemFILE) {
            chooseSaveTarget();
        }
        try {
            checkBeforeSave();
            boolean written = export();
            if (written) {
                saved = true;
            }
            return written;
        } catch (Exception e) {
            com.fr.log.FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return false;
        }
    }

    /**
     * A template never saved gets its file first, the one the designer's save dialog proposes:
     * {@code reportlets/<name><suffix>} in the workspace (no dialog is shown by the stand-in).
     */
    protected void chooseSaveTarget() {
        String name = editingFILE.getName();
        if (!name.endsWith(suffix())) {
            name = name + suffix();
        }
        String path = name.startsWith("reportlets/") ? name : "reportlets/" + name;
        setEditingFile(new com.fr.file.FileNodeFILE(path));
    }

    public void saveDirectly() {
        saveTemplate();
    }

    public CallbackSaveWorker save() {
        return new CallbackSaveWorker(this::saveTemplate, this);
    }

    /** Asks for the file to save to, makes it the editing file and saves there; a cancelled choice saves nothing. */
    public CallbackSaveWorker saveAs() {
        com.fr.file.FILEChooserPane chooser = com.fr.file.FILEChooserPane.getInstance(true, false);
        String name = getTemplateName() == null ? "" : getTemplateName();
        chooser.setFileNameTextField(name.endsWith(suffix()) ? name.substring(0, name.length() - suffix().length()) : name, suffix());
        if (chooser.showSaveDialog(DesignerContext.getDesignerFrame(), suffix()) != com.fr.file.FILEChooserPane.OK_OPTION
                || chooser.getSelectedFILE() == null) {
            return new com.fr.design.worker.save.EmptyCallBackSaveWorker();
        }
        setEditingFile(chooser.getSelectedFILE());
        return new CallbackSaveWorker(this::saveTemplate, this);
    }

    public CallbackSaveWorker saveAsWorker() {
        return saveAs();
    }

    public CallbackSaveWorker saveAs2Env() {
        return saveAs();
    }

    public void saveAsDirectly() {
        saveTemplate();
    }

    public FILE templateToStashFile() {
        return editingFILE;
    }

    public FILE templateToStashFile4Envchange() {
        return templateToStashFile();
    }

    /** Reads the template's resources again after its file moved. */
    protected void refreshResource(FILE file) {
        // This stub only switches the file; the real editor also reads the template again from it.
        this.editingFILE = file;
    }

    public void refreshResourceAndEditingFILE(FILE file) {
        refreshResource(file);
    }

    // ---- activation and closing

    protected void beforeActive() {
    }

    public void activeOldJTemplate() {
        beforeActive();
    }

    public void activeNewJTemplate() {
        beforeActive();
    }

    public void activeJTemplate(int index, JTemplate<?, ?> jt) {
        activeNewJTemplate();
    }

    /** Called when another template is about to become current; false keeps this one. */
    public boolean deactivateTemplate() {
        return true;
    }

    public void whenClose() {
        targetModifiedListeners.clear();
    }

    public void refreshContainer() {
    }

    public void refreshEastPropertiesPane() {
    }

    public void removeTemplateSelection() {
    }

    public void removeParameterPaneSelection() {
    }

    public void setDesignerUIMode() {
    }

    public int selfAdaptUpdate() {
        return 0;
    }

    // ---- the designer frame around the template

    public JComponent north4DesignerFrame() {
        return new JPanel();
    }

    public JComponent center4DesignerFrame() {
        return this;
    }

    public JComponent west4DesignerFrame() {
        return new JPanel();
    }

    public JComponent east4DesignerFrame() {
        return new JPanel();
    }

    public JComponent getCurrentReportComponentPane() {
        return this;
    }

    public JPanel getEastUpPane() {
        return new JPanel();
    }

    public JPanel getEastDownPane() {
        return new JPanel();
    }

    public boolean isUpMode() {
        return authorityMode;
    }

    public void setAuthorityMode(boolean isUpMode) {
        this.authorityMode = isUpMode;
    }

    public AuthorityEditPane createAuthorityEditPane() {
        return new AuthorityEditPane();
    }

    public UIMenuItem[] createMenuItem4Preview() {
        return new UIMenuItem[0];
    }

    public UIButton[] createExtraButtons() {
        return new UIButton[0];
    }

    /** The preview kind of the code ({@link PreviewProvider#previewTypeCode()}), or the PC kind (code 0). */
    public PreviewProvider parserPreviewProvider(int previewTypeCode) {
        PreviewProvider[] providers = supportPreview();
        for (PreviewProvider provider : providers) {
            if (provider.previewTypeCode() == previewTypeCode) {
                return provider;
            }
        }
        return previewTypeCode == 0 ? new com.fr.design.preview.PagePreview() : parserPreviewProvider(0);
    }

    /** The id of this editor for the current run of the designer. */
    public String getRuntimeId() {
        return runtimeId;
    }

    public PreviewProvider getPreviewType() {
        return previewType;
    }

    /** The preview kind the toolbar's preview button uses. */
    public void setPreviewType(PreviewProvider previewType) {
        this.previewType = previewType;
    }

    public PreviewProvider[] supportPreview() {
        return new PreviewProvider[0];
    }

    public boolean acceptToolbarItem(Class clazz) {
        return true;
    }

    @Override
    public ToolBarDef[] toolbars4Target() {
        return new ToolBarDef[0];
    }

    @Override
    public MenuDef[] menus4Target() {
        return new MenuDef[0];
    }

    @Override
    public ShortCut[] shortcut4FileMenu() {
        return new ShortCut[0];
    }

    public ShortCut[] shortcut4TemplateMenu() {
        return new ShortCut[0];
    }

    public ShortCut[] shortCuts4Authority() {
        return new ShortCut[0];
    }

    @Override
    public JPanel[] toolbarPanes4Form() {
        return new JPanel[0];
    }

    @Override
    public JComponent[] toolBarButton4Form() {
        return new JComponent[0];
    }

    @Override
    public JComponent toolBar4Authority() {
        return new JPanel();
    }

    @Override
    public int getToolBarHeight() {
        return 0;
    }

    @Override
    public boolean hasToolBarPane() {
        return false;
    }

    // ---- theme

    public TemplateThemeConfig<? extends TemplateTheme> getUsingTemplateThemeConfig() {
        return null;
    }

    public TemplateTheme getTemplateTheme() {
        return templateTheme;
    }

    public void setTemplateTheme(TemplateTheme newTheme, TemplateThemeCompatible compatible) {
        // This stub only stores the theme and ignores compatible; the real editor also applies the
        // theme to the template.
        this.templateTheme = newTheme;
    }

    /** The undo history of a template: snapshots in order and the position in them. */
    public static class UndoManager<S> {

        private static final int MAX = 64;

        private final List<S> states = new ArrayList<>();
        private int index = -1;

        public synchronized void addState(S state) {
            if (state == null) {
                return;
            }
            while (states.size() > index + 1) {
                states.remove(states.size() - 1);
            }
            states.add(state);
            if (states.size() > MAX) {
                states.remove(0);
            }
            index = states.size() - 1;
        }

        public synchronized boolean canUndo() {
            return index > 0;
        }

        public synchronized boolean canRedo() {
            return index >= 0 && index < states.size() - 1;
        }

        public synchronized S undo() {
            return canUndo() ? states.get(--index) : null;
        }

        public synchronized S redo() {
            return canRedo() ? states.get(++index) : null;
        }

        public synchronized int size() {
            return states.size();
        }
    }
}
