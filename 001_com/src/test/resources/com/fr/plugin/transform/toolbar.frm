<?xml version="1.0" encoding="UTF-8"?>
<!-- A form whose body holds a tool bar, a widget kind the conversion's widget config does not know. -->
<Form templateID="e5f6a7b8-toolbar">
<Widget class="com.fr.form.ui.container.WFitLayout" name="body">
<Widget class="com.fr.form.ui.Label" name="title" x="0" y="0" width="960" height="60"/>
<Widget class="com.fr.form.ui.ToolBar" name="tools" x="0" y="60" width="960" height="480"/>
</Widget>
</Form>
