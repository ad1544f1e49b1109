<?xml version="1.0" encoding="UTF-8"?>
<!--
  test_scrambled.xsl - prints one scrambled copy of a test with its copy number, correct answers
  not marked (TestPrintCopy): the page of test_without_correct.xsl.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:import href="test_without_correct.xsl"/>
</xsl:stylesheet>
