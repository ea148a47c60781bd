/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.chart.series;


public class PlotStyle {

    /** A choice tile of a chart style picker: it tracks hover and press and redraws its border. */
    public static class ChartSelectDemoPane extends javax.swing.JPanel implements java.awt.event.MouseListener {

        public boolean isPressing;
        public boolean isRollOver;
        private ChartSelectDemoPane[] demoGroup = new ChartSelectDemoPane[0];

        /** The tiles of the same picker: pressing one releases the others. */
        public void setDemoGroup(ChartSelectDemoPane[] demoGroup) {
            this.demoGroup = demoGroup == null ? new ChartSelectDemoPane[0] : demoGroup;
        }


        /** Brings the border up to the hover and press state. */
        public void checkBorder() {
        }

        public boolean isPressing() {
            return isPressing;
        }

        public void setPressing(boolean pressing) {
            this.isPressing = pressing;
            checkBorder();
            repaint();
        }

        @Override
        public void mouseClicked(java.awt.event.MouseEvent e) {
        }

        @Override
        public void mousePressed(java.awt.event.MouseEvent e) {
            for (ChartSelectDemoPane other : demoGroup) {
                if (other != this && other.isPressing) {
                    other.setPressing(false);
                }
            }
            setPressing(true);
        }

        @Override
        public void mouseReleased(java.awt.event.MouseEvent e) {
        }

        @Override
        public void mouseEntered(java.awt.event.MouseEvent e) {
            isRollOver = true;
            checkBorder();
            repaint();
        }

        @Override
        public void mouseExited(java.awt.event.MouseEvent e) {
            isRollOver = false;
            checkBorder();
            repaint();
        }
    }
}
