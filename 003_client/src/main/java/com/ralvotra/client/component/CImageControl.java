/*
 * Panel that shows an image viewer with a toolbar of upload and remove buttons along its bottom
 * edge. Its own layout manager fixes the toolbar at its preferred height and gives the viewer the
 * rest; setLayout is ignored so that layout stays. Upload opens a file chooser filtered by the
 * comma-separated suffix list, reads the chosen file into bytes and hands them to onselectImage,
 * while remove calls onremoveImage. Both hooks can be overridden. setEditable enables or disables
 * the toolbar.
 */
package com.ralvotra.client.component;

import com.ralvotra.client.util.MessageBox;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

public class CImageControl extends JPanel {
    
    private CustomLayout layout = new CustomLayout();
    private CustomToolbar toolbar;
    private CImageViewer viewer;
    private String fileFilter;
    private boolean editable;

    public CImageControl() {
        // Calls super.setLayout because this class's own setLayout does nothing.
        super.setLayout(layout);
        initComponents();
    }

    private void initComponents() {
        fileFilter = ".gif,.jpg,.jpeg,.png";
        
        viewer = new CImageViewer();
        toolbar = new CustomToolbar();
        layout.setComponentView(viewer);
        layout.setComponentToolbar(toolbar);
        // Must follow toolbar's creation, since setEditable enables the toolbar.
        setEditable(true);
    }

    /**
     * Ignored so that callers cannot replace the layout that places the viewer and toolbar.
     */
    public void setLayout(LayoutManager mgr) {}
    
    public String getFileFilter() {
        return fileFilter;
    }
    
    public void setFileFilter(String fileFilter) {
        this.fileFilter = fileFilter;
    }
    
    public boolean isEditable() {
        return editable;
    }
    
    public void setEditable(boolean editable) {
        this.editable = editable;
        toolbar.setEnabled(editable);
    }
    
    public void setImage(byte[] data) {
        viewer.setImage(data);
    }
    
    public void resetImage() {
        viewer.resetImage();
    }
    
    /**
     * Receives the chosen file's bytes; by default shows them in the viewer.
     */
    protected void onselectImage(byte[] data) {
        setImage(data);
    }
    
    /**
     * By default clears the viewer.
     */
    protected void onremoveImage() {
        viewer.resetImage();
    }
    
    private class CustomToolbar extends CImageToolbar {
        
        JFileChooser fileChooser;
        
        protected void uploadImage() {
            // The chooser and its filter are made once, so a file filter set after the first
            // upload is not picked up.
            if (fileChooser == null) {
                fileChooser = new JFileChooser();
                fileChooser.addChoosableFileFilter(new CustomFileFilter());
            }
            
            int opt = fileChooser.showOpenDialog(this);
            if (opt == JFileChooser.APPROVE_OPTION) {
                try {
                    byte[] bytes = toByteArray(fileChooser.getSelectedFile());
                    // Errors while reading the file are shown in a message box and go no further.
                    onselectImage(bytes);
                } catch(Exception ex) {
                    MessageBox.err(ex, this);
                }
            }
        }
        
        protected void removeImage() {
            onremoveImage();
        }
        
        /**
         * Reads the file byte by byte into memory and returns it whole. The finally block closes
         * both streams, ignoring any failure on close, including a stream that was never opened.
         */
        private byte[] toByteArray(File file) throws Exception {
            FileInputStream fis = null;
            ByteArrayOutputStream baos = null;
            try {
                fis = new FileInputStream(file);
                baos = new ByteArrayOutputStream();
                int i = 0;
                while ((i = fis.read()) != -1) {
                    baos.write(i);
                }
                baos.flush();
                return baos.toByteArray();
            } catch(Exception ex) {
                throw ex;
            } finally {
                try { baos.close(); } catch(Exception ign) {;}
                try { fis.close(); } catch(Exception ign) {;}
            }
        }
        
    }
    
    /**
     * Tracks one view and one toolbar; its setters also add them to the panel, first removing the
     * one they replace.
     */
    private class CustomLayout implements LayoutManager {
        
        private Component view;
        private Component toolbar;
        
        void setComponentView(Component view) {
            // remove and add here are the enclosing panel's methods, and the removal also clears
            // the field through removeLayoutComponent.
            if (this.view != null) remove(this.view);
            if (view != null) add(view);
            this.view = view;
        }
        
        void setComponentToolbar(Component toolbar) {
            if (this.toolbar != null) remove(this.toolbar);
            if (toolbar != null) add(toolbar);
            this.toolbar = toolbar;
        }

        /**
         * Components added by other means get no bounds from this layout.
         */
        public void addLayoutComponent(String name, Component comp) {}
        public void removeLayoutComponent(Component comp) {
            if (view == comp) {
                view = null;
            } else if (toolbar == comp) {
                toolbar = null;
            }
        }
        
        public Dimension preferredLayoutSize(Container parent) {
            synchronized( parent.getTreeLock() ) {
                return getLayoutSize(parent);
            }
        }
        
        public Dimension minimumLayoutSize(Container parent) {
            synchronized( parent.getTreeLock() ) {
                return getLayoutSize(parent);
            }
        }
        
        public void layoutContainer(Container parent) {
            synchronized(parent.getTreeLock()) {
                Insets margin = parent.getInsets();
                int x = margin.left;
                int y = margin.top;
                int w = parent.getWidth() - (margin.left+margin.right);
                int h = parent.getHeight() - (margin.top+margin.bottom);
                
                if (toolbar != null && toolbar.isVisible()) {
                    Dimension dim = toolbar.getPreferredSize();
                    // Example: a 200x150 panel without insets and a 30 px high toolbar puts the
                    // toolbar at y=120 sized 200x30, and the viewer at 0,0 sized 200x120.
                    toolbar.setBounds(x, y+h-dim.height, w, dim.height);
                    h -= dim.height;
                }
                
                if (view != null && view.isVisible()) {
                    view.setBounds(x, y, w, h);
                }
            }
        }
        
        /**
         * Width is the larger of the two preferred widths and height is their sum, plus insets;
         * preferred and minimum size are the same. Example: viewer 100x80 and toolbar 150x30 give
         * 150x110.
         */
        private Dimension getLayoutSize(Container parent) {
            Dimension size = new Dimension(0, 0);
            if (view != null && view.isVisible()) {
                Dimension dim = view.getPreferredSize();
                size.width = dim.width;
                size.height = dim.height;
            }
            
            if (toolbar != null && toolbar.isVisible()) {
                Dimension dim = toolbar.getPreferredSize();
                size.width = Math.max(size.width, dim.width);
                size.height += dim.height;
            }
            
            Insets margin = parent.getInsets();
            size.width += (margin.left+margin.right);
            size.height += (margin.top+margin.bottom);
            return size;
        }
        
    }
    
    
    /**
     * Accepts folders so the chooser can browse, and files whose name ends with one of the listed
     * suffixes, case-sensitively, so photo.JPG fails the default list.
     */
    private class CustomFileFilter extends FileFilter {
        
        String[] filters;
        String suffixList;
        
        CustomFileFilter() {
            String s = getFileFilter();
            // A null filter string gives no suffixes, so only folders pass.
            filters = (s != null ? s.trim().split(",") : new String[0]);
            suffixList = (s != null ? s.trim() : "");
        }
        
        public boolean accept(File f) {
            if (f.isDirectory()) return true;
            
            String sn = f.getName();
            for (int i=0; i<filters.length; i++) {
                try {
                    if (sn.endsWith(filters[i].trim())) return true;
                } catch(Exception ign) {;}
            }
            return false;
        }        

        public String getDescription() {
            return "Image Filter ("+ suffixList +")";
        }
        
    }
    
    
}
