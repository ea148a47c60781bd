<?xml version="1.0" encoding="UTF-8"?>
<!-- A small form (frm) as the host's form reader reads it: a fit body holding a title label and a
     text editor, each in its bounds. -->
<Form templateID="a1b2c3d4-sales">
<Widget class="com.fr.form.ui.container.WFitLayout" name="body">
<Widget class="com.fr.form.ui.Label" name="title" x="0" y="0" width="960" height="60"/>
<Widget class="com.fr.form.ui.TextEditor" name="city" x="0" y="60" width="960" height="480"/>
</Widget>
</Form>
