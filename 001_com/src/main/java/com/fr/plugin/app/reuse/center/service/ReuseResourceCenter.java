/*
 * Extends the base resource center so that shop reads and posts go through the inter-site bridge
 * held in shopBridge. The superclass is built with its own ResourceShopBridgeImpl, an environment
 * provider, the shared applier and a ReuseResourceManager. Downloads are routed by the request's
 * destination. "disk" asks the user for a folder and saves a uniquely named file there, and
 * "currentTpl" downloads to a temporary file and writes it into the open template. Any other
 * destination falls back to the superclass. Applying a package from the shop is delegated to the
 * one static applier that the constructor also hands to the superclass.
 */
package com.fr.plugin.app.reuse.center.service;

import com.lorbenex.resource.center.bridge.shop.ShopBridge;
import com.lorbenex.resource.center.bridge.shop.download.DownloadProgress;
import com.lorbenex.resource.center.bridge.shop.download.DownloadSthFromShop;
import com.lorbenex.resource.center.core.IResourceCenter;
import com.lorbenex.resource.center.core.IShopResponse;
import com.lorbenex.resource.center.core.ResourceCenterImpl;
import com.lorbenex.resource.center.core.env.ResourceEnvProviderImpl;
import com.lorbenex.resource.center.core.shop.IResourceShopBridge;
import com.lorbenex.resource.center.core.shop.ResourceShopBridgeImpl;
import com.fr.design.gui.ifilechooser.FileChooserArgs;
import com.fr.design.gui.ifilechooser.FileChooserFactory;
import com.fr.design.gui.ifilechooser.FileChooserProvider;
import com.fr.design.gui.ifilechooser.FileSelectionMode;
import com.fr.plugin.app.reuse.center.shop.InterResourceShopBridgeImpl;
import com.fr.plugin.app.reuse.menu.resource.ReuseResourceManagerAction;
import com.fr.plugin.wysiwyg.preview.jxbrowser.jscalljava.JSCallJavaBridgeHelper;
import com.fr.plugin.wysiwyg.reuse.ReuseResourceType;
import com.fr.stable.StringUtils;

import javax.swing.JFileChooser;
import java.io.File;

public class ReuseResourceCenter extends ResourceCenterImpl {

    /**
     * Static and shared by every instance, so applyReuseFromShop and the superclass work with the
     * same applier object.
     */
    private static final ReuseResourceApplier APPLIER = new ReuseResourceApplier();

    /**
     * Used only by the three shop request methods below; the superclass is given a separate
     * ResourceShopBridgeImpl instead of this instance.
     */
    private final IResourceShopBridge shopBridge = new InterResourceShopBridgeImpl();

    public ReuseResourceCenter() {
        super(new ResourceEnvProviderImpl(), APPLIER, new ReuseResourceManager(), new ResourceShopBridgeImpl());
    }

    public IShopResponse getSthFromShop(String url, String params) throws Exception {
        return shopBridge.getSthFromShop(url, params);
    }

    public IShopResponse postSthToShop(String url, Integer id, String params) throws Exception {
        return shopBridge.postSthToShop(url, id, params);
    }

    public IShopResponse postSthToShop(String url, String body) throws Exception {
        return shopBridge.postSthToShop(url, body);
    }

    public String applyReuseFromShop(IResourceCenter.DownloadReuseRequest downloadReuseRequest, DownloadProgress downloadProgress) throws Exception {
        return APPLIER.applyReuseFromShop(downloadReuseRequest, downloadProgress);
    }

    @Override
    public String downloadReuseFromShop(IResourceCenter.DownloadReuseRequest downloadReuseRequest, DownloadProgress downloadProgress) throws Exception {
        downloadProgress.updateLoadingText(downloadReuseRequest.progressTitle);
        if ("disk".equals(downloadReuseRequest.destination)) {
            // The boolean from the folder dialog becomes the string "true" when a file was
            // downloaded and "false" when the user cancelled the dialog.
            return String.valueOf(downloadSthFromShop(downloadReuseRequest, downloadProgress));
        } else if ("currentTpl".equals(downloadReuseRequest.destination)) {
            //从shop下载到临时文件，再写入当前模板
            String tempPath = ShopBridge.download(downloadReuseRequest, downloadReuseRequest.fileName, downloadProgress);
            return JSCallJavaBridgeHelper.writeFile2CurrentTpl(tempPath, ReuseResourceType.parse(downloadReuseRequest.resourceType), downloadReuseRequest.fileName);
        }
        // Any destination other than the two above, including a null one, is left to the base
        // implementation.
        return super.downloadReuseFromShop(downloadReuseRequest, downloadProgress);
    }

    /**
     * Returns false without downloading when the folder dialog is not approved. An empty file name
     * falls back to the request's name plus ".zip", so a request named "report" saves as
     * "report.zip".
     */
    private static boolean downloadSthFromShop(IResourceCenter.DownloadReuseRequest downloadReuseRequest, DownloadProgress downloadProgress) throws Exception {
        FileChooserProvider fileChooserProvider = FileChooserFactory.createFileChooser(
                FileChooserArgs.newBuilder().setFileSelectionMode(FileSelectionMode.DIR).build()
        );
        String fileName = downloadReuseRequest.fileName;
        fileName = StringUtils.isEmpty(fileName) ? downloadReuseRequest.name + ".zip" : fileName;
        if (fileChooserProvider.showDialog(ReuseResourceManagerAction.getDialog()) == JFileChooser.APPROVE_OPTION) {
            File file = fileChooserProvider.getSelectedFile();
            // 下载包名如果重复了, 自动加上(1).zip后缀
            String pre = fileName.substring(0, fileName.lastIndexOf("."));
            String suf = fileName.substring(fileName.lastIndexOf("."));
            int i = 1;
            while (new File(file, fileName).exists()) {
                fileName = String.format("%s(%s)%s", pre, i, suf);
                i++;
            }
            // The file is written under its final unique name into the chosen folder's absolute
            // path, with progress reported through the same DownloadProgress.
            DownloadSthFromShop.downloadWithDestination(downloadReuseRequest.httpMethod, downloadReuseRequest.url, downloadReuseRequest.id4Shop, downloadReuseRequest.params, fileName, file.getAbsolutePath(), downloadProgress);
            return true;
        }
        return false;
    }

}
