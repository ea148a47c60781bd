@font-face {
    font-family: "${fontName}";
    src: url("${url}") format("${format}"), url("${url1}") format("${format1}");
    font-weight: ${fontWeight};
}
